/*
 * Builds a side-view cow from regions of a texture atlas and animates it procedurally, one routine
 * per action state. The constructor creates the body and its parts with rest offsets that are
 * fractions of size, keeps the mouth and eyebrow region lists for facial expressions, and starts
 * the cow walking. setState picks the face, eye visibility and preferred_move_speed for a state,
 * and starts a fade when the state changes. updateAnimation sends each frame's delta to the
 * routine for the current state. That routine advances the shared progress value and writes
 * sine-driven offsets into the animation arrays of the cow and its parts.
 * applyTransformationToPosition turns the cow's own offsets into a position change.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * The cow and each part carry a transformation array and an animation array. The constructor
 * writes only the transformation array; only the state routines write the animation array. Indexes
 * 0 and 1 hold x and y offsets. Index 2 holds an angle-like value, which salto drives to -360.
 * Index 4 scales the height, as applyTransformationToPosition shows. Index 3 is written next to
 * index 4 in run, happy, salto and hurt.
 */
public class SideCow extends AnimatedObject {

    /* components */
    private AnimatedComponent hoof1,hoof2,hoof3,hoof4;
    /**
     * Each eye1/eye2 pair shares an x offset, with eye2 slightly lower. Several routines shift
     * only the eye2 parts, and setEyesOpen shows or hides all four together.
     */
    private AnimatedComponent eyel1,eyel2,eyer1,eyer2;
    /**
     * Both eyebrows always receive the same region from setEyebrows. They differ only in x offset
     * and in the rest value at index 3.
     */
    private AnimatedComponent eyebrow1,eyebrow2;
    /**
     * The ears, tail and hair get custom origins in the constructor, so the angles the routines
     * write turn them about those points.
     */
    private AnimatedComponent mouth,nose,horns,tail,ear1,ear2,hair;

    /* textures */
    private Array<TextureAtlas.AtlasRegion> regions_mouth;
    /**
     * Lists of every atlas region named for the mouth and the eyebrow, fetched by index. setState
     * asks for mouth indexes up to 8 and eyebrow indexes up to 4. setMouth and setEyebrows clamp
     * the index when the atlas holds fewer regions.
     */
    private Array<TextureAtlas.AtlasRegion> regions_eyebrow;

    /* state */
    private State state;



    public static enum State {
        STATE_WALK,
        STATE_RUN,
        STATE_JUMP,
        STATE_IDLE,
        STATE_WAVE,
        STATE_STUNNED,
        STATE_SCARED,
        STATE_HAPPY,
        STATE_INNOCENT,
        STATE_CELEBRATE,
        STATE_SALTO,
        STATE_FLY,
        STATE_HURT,
        STATE_SLEEP
    };

    /**
     * Create a side cow
     *
     * @param texture_atlas sprites for the cow
     * @param size size of the cow
     */
    public SideCow(TextureAtlas texture_atlas, float size) {

        // Every rest offset below is a multiple of size, so the whole cow scales with it.
        // sprite_scale is the body region's pixel width per unit of size. For example, a 200-pixel
        // body at size 100 gives 2. setMouth and setEyebrows pass this value when they swap
        // regions.
        super(size);

        apply_animation_rotation_to_translation = false;

        /* set scale */
        sprite_scale = texture_atlas.findRegion("cow_body").getRegionWidth() / size;

        /* set facial expressions */
        regions_mouth = texture_atlas.findRegions("cow_mouth");
        // Both lists must be loaded before the setState call at the end, which reads them through
        // setMouth and setEyebrows.
        regions_eyebrow = texture_atlas.findRegions("cow_eyebrow");

        /* create components */
        tail = addComponent(texture_atlas.findRegion("cow_tail"));
        // The pivot is the horizontal centre, one half-width below the region's height. A 20x60
        // region pivots at (10, 50).
        tail.setOrigin(tail.getWidth()/2.f,tail.getHeight() - tail.getWidth()/2.f);
        tail.transformation[0] = -size * 0.4f;
        tail.transformation[1] = -size * 0.1f;
        // color_fixed is set on every part except the body and the two ears.
        tail.color_fixed = true;

        hoof4 = addComponent(texture_atlas.findRegion("cow_hoof"));
        // The expression works out to 0, the same x as hoof2. hoof3 sits at -0.25 size and hoof1
        // at +0.3 size, and all four hooves rest at -0.46 size in y.
        hoof4.transformation[0] = size*0.15f-size*0.15f;
        hoof4.transformation[1] = -size * 0.46f;
        hoof4.color_fixed = true;

        // Assigns the inherited body_component. Parts added before it are the tail and hoof4;
        // parts added after it are all the others.
        body_component = addComponent(texture_atlas.findRegion("cow_body"));

        hoof3 = addComponent(texture_atlas.findRegion("cow_hoof"));
        hoof3.transformation[0] = size*0.15f-size*0.4f;
        hoof3.transformation[1] = -size * 0.46f;
        hoof3.color_fixed = true;

        mouth = addComponent(texture_atlas.findRegion("cow_mouth"));
        mouth.transformation[0] = size*0.15f;
        mouth.transformation[1] = -size * 0.3f;
        mouth.color_fixed = true;

        horns = addComponent(texture_atlas.findRegion("cow_horns"));
        horns.transformation[0] = size*0.15f;
        horns.transformation[1] = size * 0.4f;
        horns.color_fixed = true;

        eyebrow1 = addComponent(texture_atlas.findRegion("cow_eyebrow"));
        eyebrow1.transformation[0] = size*0.15f-size*0.1f;
        eyebrow1.transformation[1] = size*0.26f;
        eyebrow1.color_fixed = true;

        eyebrow2 = addComponent(texture_atlas.findRegion("cow_eyebrow"));
        eyebrow2.transformation[0] = size*0.15f+size*0.1f;
        eyebrow2.transformation[1] = size*0.26f;
        // The only rest value written at index 3 anywhere here, so the two eyebrows differ there.
        eyebrow2.transformation[3] = -1.0f;
        eyebrow2.color_fixed = true;

        eyel1 = addComponent(texture_atlas.findRegion("cow_eye1"));
        eyel1.transformation[0] = size*0.15f-size*0.1f;
        eyel1.transformation[1] = size*0.12f;
        eyel1.color_fixed = true;

        eyel2 = addComponent(texture_atlas.findRegion("cow_eye2"));
        eyel2.transformation[0] = size*0.15f-size*0.1f;
        eyel2.transformation[1] = size*0.1f;
        eyel2.color_fixed = true;

        eyer1 = addComponent(texture_atlas.findRegion("cow_eye1"));
        eyer1.transformation[0] = size*0.15f+size*0.1f;
        eyer1.transformation[1] = size*0.12f;
        eyer1.color_fixed = true;

        eyer2 = addComponent(texture_atlas.findRegion("cow_eye2"));
        eyer2.transformation[0] = size*0.15f+size*0.1f;
        eyer2.transformation[1] = size*0.1f;
        eyer2.color_fixed = true;

        nose = addComponent(texture_atlas.findRegion("cow_nose"));
        nose.transformation[0] = size*0.15f;
        nose.transformation[1] = -size*0.12f;
        nose.color_fixed = true;

        ear1 = addComponent(texture_atlas.findRegion("cow_ear1"));
        // The pivot sits half a height in from the right end. A 40x20 region pivots at (30, 10),
        // while ear2 below pivots at (10, 10) from its left end. The two ears rest at mirrored
        // angles of +20 and -20.
        ear1.setOrigin(ear1.getWidth()-ear1.getHeight()/2.f,ear1.getHeight()/2.f);
        ear1.transformation[0] = size*0.15f-size*0.25f;
        ear1.transformation[1] = size*0.1f;
        ear1.transformation[2] = 20.0f;

        ear2 = addComponent(texture_atlas.findRegion("cow_ear2"));
        ear2.setOrigin(ear2.getHeight()/2.f,ear2.getHeight()/2.f);
        ear2.transformation[0] = size*0.15f+size*0.25f;
        ear2.transformation[1] = size*0.1f;
        ear2.transformation[2] = -20.0f;

        hair = addComponent(texture_atlas.findRegion("cow_hair"));
        // The hair pivots at the centre of its bottom edge, so the hair angles swing it from its
        // base.
        hair.setOrigin(hair.getWidth()/2.f,0.0f);
        hair.transformation[0] = size*0.15f;
        hair.transformation[1] = size*0.35f;
        hair.color_fixed = true;

        // hoof1 and hoof2 are the last parts added. hoof2 takes the same rest position as hoof4.
        hoof1 = addComponent(texture_atlas.findRegion("cow_hoof"));
        hoof1.transformation[0] = size*0.15f+size*0.15f;
        hoof1.transformation[1] = -size * 0.46f;
        hoof1.color_fixed = true;

        hoof2 = addComponent(texture_atlas.findRegion("cow_hoof"));
        hoof2.transformation[0] = size*0.15f-size*0.15f;
        hoof2.transformation[1] = -size * 0.46f;
        hoof2.color_fixed = true;

        /* set state */
        setState(State.STATE_WALK);

    }

    /**
     * Set action state of the cow with speed factor
     *
     * @param state action state
     * @param animation_speed animation speed factor
     */
    public void setState(State state, float animation_speed) {
        // The fade starts only when the state really changes. The first call from the constructor
        // always fades, because state is still null then. Calling again with the same state only
        // updates the speed and the face.
        if(state != this.state) startFade();
        this.state = state;

        // The speed is replaced on every call, so setState(state) resets it to 1.
        this.animation_speed = animation_speed;

        // The eyes are opened first so that leaving STATE_SLEEP shows them again. Only the
        // STATE_SLEEP branch hides them.
        setEyesOpen(true);

        // Each branch picks a mouth index, an eyebrow index and a move speed. INNOCENT, CELEBRATE
        // and SALTO share mouth 7 and eyebrows 3. Only WALK, RUN and JUMP get a nonzero speed; at
        // size 100 they give 30, 175 and 100.
        switch(state) {

            case STATE_WALK:
                setMouth(1);
                setEyebrows(2);
                preferred_move_speed = size * 0.3f;
                break;

            case STATE_RUN:
                setMouth(0);
                setEyebrows(1);
                preferred_move_speed = size * 1.75f;
                break;

            case STATE_JUMP:
                setMouth(0);
                setEyebrows(2);
                // jump() overwrites this value every frame.
                preferred_move_speed = size * 1.0f;
                break;

            case STATE_IDLE:
                setMouth(5);
                setEyebrows(2);
                preferred_move_speed = 0.0f;
                break;

            case STATE_WAVE:
                setMouth(4);
                setEyebrows(4);
                preferred_move_speed = 0.0f;
                break;

            case STATE_STUNNED:
                setMouth(3);
                setEyebrows(0);
                preferred_move_speed = 0.0f;
                break;

            case STATE_SCARED:
                setMouth(8);
                setEyebrows(0);
                preferred_move_speed = 0.0f;
                break;

            case STATE_HAPPY:
                setMouth(4);
                setEyebrows(3);
                preferred_move_speed = 0.0f;
                break;

            case STATE_INNOCENT:
                setMouth(7);
                setEyebrows(3);
                preferred_move_speed = 0.0f;
                break;

            case STATE_CELEBRATE:
                setMouth(7);
                setEyebrows(3);
                preferred_move_speed = 0.0f;
                break;

            case STATE_SALTO:
                setMouth(7);
                setEyebrows(3);
                preferred_move_speed = 0.0f;
                break;

            case STATE_FLY:
                setMouth(6);
                setEyebrows(4);
                preferred_move_speed = 0.0f;
                break;

            case STATE_HURT:
                setMouth(2);
                setEyebrows(0);
                preferred_move_speed = 0.0f;
                break;

            case STATE_SLEEP:
                setMouth(1);
                setEyebrows(0);
                // Runs after the setEyesOpen(true) at the top, so it wins.
                setEyesOpen(false);
                preferred_move_speed = 0.0f;
                break;

            default:
                break;
        }
    }



    /**
     * Set action state of the cow
     *
     * @param state action state
     */
    public void setState(State state) {
        // Uses an animation speed factor of 1.
        setState(state, 1.0f);
    }

    /**
     * Get action state of the cow
     *
     * @return action state
     */
    public State getState() {
        return state;
    }

    /**
     * Apply animation offset to position, keeping the hooves on the ground when scaled
     */
    @Override
    protected void applyTransformationToPosition() {

        // animation[0] moves the position along component_vx, and animation[1] moves it along
        // component_vy.
        position.add(component_vx.x*animation[0], component_vx.y*animation[0]);
        // This subtracts half the height lost to the vertical scale. For size 100 and animation[4]
        // = 0.95, ay = animation[1] - 2.5, so a squashed cow drops by half the shrink.
        float ay = animation[1] - (size-size*animation[4])/2.f;
        position.add(component_vy.x*ay, component_vy.y*ay);

    }

    private void setMouth(int idx) {
        // With five mouth regions, index 8 becomes 4. An empty list makes the index -1, and the
        // lookup then fails.
        idx = Math.min(idx,regions_mouth.size-1);
        mouth.setRegionCenteredWithInterpolation(regions_mouth.get(idx),sprite_scale);
    }

    private void setEyebrows(int idx) {
        // Both eyebrows receive the same region.
        idx = Math.min(idx,regions_eyebrow.size-1);
        eyebrow1.setRegionCenteredWithInterpolation(regions_eyebrow.get(idx),sprite_scale);
        eyebrow2.setRegionCenteredWithInterpolation(regions_eyebrow.get(idx),sprite_scale);
    }

    private void setEyesOpen(boolean open) {
        // Applies the same flag to all four eye parts.
        eyel1.visible = open;
        eyel2.visible = open;
        eyer1.visible = open;
        eyer2.visible = open;
    }

    /**
     * Update animation of char
     *
     * @param delta time since last update
     */
    @Override
    public void updateAnimation(float delta) {
        // The constructor calls setState before any update, so state is set whenever this runs.
        switch(state) {
            case STATE_WALK:
                walk(delta);
                break;

            case STATE_RUN:
                run(delta);
                break;

            case STATE_JUMP:
                jump(delta);
                break;

            case STATE_IDLE:
                idle(delta);
                break;

            case STATE_WAVE:
                wave(delta);
                break;

            case STATE_STUNNED:
                stunned(delta);
                break;

            case STATE_SCARED:
                scared(delta);
                break;

            case STATE_HAPPY:
                happy(delta);
                break;

            case STATE_INNOCENT:
                innocent(delta);
                break;

            case STATE_CELEBRATE:
                celebrate(delta);
                break;

            case STATE_SALTO:
                salto(delta);
                break;

            case STATE_FLY:
                fly(delta);
                break;

            case STATE_HURT:
                hurt(delta);
                break;

            case STATE_SLEEP:
                sleep(delta);
                break;

            default:
                break;

        }
    }


    private void walk(float delta) {
        // progress advances 5 per unit of delta, so one stride cycle of 2π takes about 1.26 units.
        progress += delta * 5.0f;

        // At size 100, each hoof swings 5 units forward and back and lifts up to 10.
        float hoof_move = size/20.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        hoof1.animation[0] = s*hoof_move;
        // Clamping at zero lifts a hoof only during half of the cycle. hoof1 and hoof2 use
        // opposite signs, so one of them is always on the ground.
        hoof1.animation[1] = Math.max(0.0f,c)*hoof_move*2.0f;
        hoof2.animation[0] = -s*hoof_move;
        hoof2.animation[1] = Math.max(0.0f,-c)*hoof_move*2.0f;

        // hoof3 and hoof4 run 1 radian behind hoof1 and hoof2. The body sway below reuses these
        // shifted values.
        s = MathUtils.sin(progress+1.0f);
        c = MathUtils.cos(progress+1.0f);

        hoof3.animation[0] = s*hoof_move;
        hoof3.animation[1] = Math.max(0.0f,c)*hoof_move*2.0f;
        hoof4.animation[0] = -s*hoof_move;
        hoof4.animation[1] = Math.max(0.0f,-c)*hoof_move*2.0f;

        // At size 100, the body sways ±1 in x and ±0.67 in y and tilts ±2.5.
        animation[0] = s*2.0f*(size/200.0f);
        animation[1] = c*(size/150.0f);
        animation[2] = c*2.5f;

        hair.animation[2] = -s*6.0f;
        ear1.animation[2] = c*12.0f;
        ear2.animation[2] = -c*12.0f;
        tail.animation[2] = c*10.0f;
        mouth.animation[1] = c*(size/100.0f);
        nose.animation[1] = c*(size/100.0f);
        eyel2.animation[0] = size/50.0f;
        eyer2.animation[0] = size/50.0f;

        // The height scale moves between 0.965 and 1.035 over each stride.
        animation[4] = 1.0f + c*0.035f;

    }

    private void run(float delta) {
        // Runs half again as fast as walk. At size 100 the hoof reach is about 7.7.
        progress += delta * 7.5f;

        float hoof_move = size/13.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);
        // The same r drives the hoof angles unevenly. For hoof1 and hoof2, r = 10 gives 30 and r =
        // -10 gives 10. For hoof3 and hoof4 the same inputs give -30 and 10.
        float r = c*10.0f;

        hoof1.animation[0] = (s+0.25f)*hoof_move;
        hoof1.animation[1] = Math.max(0.0f,c)*hoof_move*2.0f;
        hoof1.animation[2] = Math.max(0.0f,r)*4.0f-r;
        hoof2.animation[0] = (s+0.25f)*hoof_move;
        hoof2.animation[1] = Math.max(0.0f,c)*hoof_move*2.5f;
        hoof2.animation[2] = Math.max(0.0f,r)*4.0f-r;

        // The back pair uses -c and s, a quarter cycle away from the front pair.
        hoof3.animation[0] = -c*hoof_move;
        hoof3.animation[1] = Math.max(-0.5f,s)*hoof_move*1.5f;
        hoof3.animation[2] = -Math.max(0.0f,r)*2.0f-r;
        hoof4.animation[0] = -c*hoof_move;
        hoof4.animation[1] = Math.max(-0.5f,s)*hoof_move*1.5f;
        hoof4.animation[2] = -Math.max(0.0f,r)*2.0f-r;

        animation[0] = s*(size/7.5f);
        // The lift runs from 0 to 0.4375 size, which is 43.75 at size 100, peaking when c = 1.
        animation[1] = 1.75f*(c+1.f)*(size/8.0f);
        animation[2] = r;
        // The index-3 scale only stretches and never drops below 1. The height shrinks to 0.9 at
        // the top of the stride.
        animation[3] = Math.max(1.0f,1.0f+c*0.1f);
        animation[4] = 1.0f-c*0.1f;

        hair.animation[1] = s*(size/75.0f);
        hair.animation[2] = -s*20.0f;
        ear1.animation[2] = c*20.0f;
        ear2.animation[2] = -c*20.0f;
        tail.animation[2] = -25.0f-c*30.0f;

        eyebrow1.animation[1] = c*(size/75.0f);
        eyebrow2.animation[1] = c*(size/75.0f);
        mouth.animation[1] = c*(size/75.0f);
        nose.animation[1] = c*(size/50.0f);
        eyel2.animation[0] = size/50.0f;
        eyel2.animation[1] = c*(size/75.0f);
        eyer2.animation[0] = size/50.0f;
        eyer2.animation[1] = c*(size/75.0f);

    }


    private void jump(float delta) {

        progress += delta * 4.5f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.sin(progress);

        // One sine drives both phases. Positive s is the airborne part, and negative s becomes the
        // crouch value charge. At s = -0.6, jump = 0 and charge = 0.6.
        float jump = Math.max(0.0f,s);
        float charge = -Math.min(0.0f,s);

        // The cow only wants to move while airborne. At size 100 and s = 0.5, the speed is 50, and
        // it is 0 throughout the crouch.
        preferred_move_speed = size * jump;
        animation[1] = jump * (size/2.f);
        animation[2] = -jump * 10.0f + charge * 2.5f;
        // The height squashes only during the crouch, down to 0.85 at s = -1.
        animation[4] = 1.0f + Math.min(0.0f,s*0.15f);

        hoof1.animation[0] = -jump * (size/15.0f) - charge * (size/35.0f);
        hoof1.animation[1] = -charge * (size/35.0f);
        hoof1.animation[2] = -jump * 20.f;
        hoof2.animation[0] = -charge * (size/30.0f) + jump * (size/25.0f);
        hoof2.animation[2] = -jump * 15.0f;
        hoof3.animation[0] = -charge * (size/35.0f) + jump * (size/15.0f);
        hoof3.animation[1] = +charge * (size/35.0f);
        hoof3.animation[2] = jump * 20.f;

        ear1.animation[2] = s*25.0f;
        ear2.animation[2] = -s*25.0f;
        tail.animation[2] = -15.0f+s*20.0f;

        eyebrow1.animation[1] = jump * (size/40.0f);
        eyebrow2.animation[1] = jump * (size/40.0f);
        nose.animation[1] = -s * (size/50.0f);
        mouth.animation[1] = -s * (size/50.0f);
        hair.animation[1] = jump * (size/30.0f);
        hair.animation[2] = c * 30.0f;

    }

    private void idle(float delta) {

        // The cycle runs at 4.5 per unit of delta, so one full cycle takes about 1.4 units.
        progress += delta * 4.5f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        // A slow gate at a third of the speed. It stays positive for half of its 6π cycle, which
        // is about 2.1 units of delta at this speed. Scratching shows only in that half.
        float scratch = Math.max(0.f,MathUtils.sin(progress/3.f));
        // The scratch motions run three times faster than the base cycle and scale with the gate.
        float scratchs = scratch * MathUtils.sin(progress*3.f);
        float scratchc = scratch * MathUtils.cos(progress*3.f);

        hair.animation[1] = -c * (size/120.0f);
        hair.animation[2] = scratchs * 4.0f;

        horns.animation[1] = -c * (size/150.0f);

        // hoof2 moves only while scratch is positive, and it lifts only when scratchc is also
        // positive.
        hoof2.animation[0] = scratchs * (size/35.0f);
        hoof2.animation[1] = Math.max(0.0f,scratchc) * (size/25.0f);
        hoof2.animation[2] = -scratch * 30.0f;

        eyel1.animation[1] = -c * (size/175.0f);
        eyel2.animation[1] = -c * (size/100.0f) - scratch * (size/100.0f);

        eyer1.animation[1] = -c * (size/175.0f);
        eyer2.animation[1] = -c * (size/100.0f) - scratch * (size/100.0f);

        ear1.animation[1] = -c * (size/100.0f);
        ear1.animation[2] = -c * 5.0f - scratchc * 5.0f;

        ear2.animation[1] = -c * (size/100.0f);
        ear2.animation[2] = c * 5.0f + scratchc * 5.0f;

        nose.animation[0] = -s * (size/250.0f);
        nose.animation[1] = -c * (size/200.0f) + scratchc * (size/150.0f);

        mouth.animation[0] = s * (size/65.0f);
        // The c - 1 term keeps the mouth offset at or below zero apart from the scratch part,
        // giving up to -2 size/150.
        mouth.animation[1] = (c-1.0f)*(size/150.0f) + scratchc * (size/150.0f);
        mouth.animation[2] = s * 6.0f;

        animation[2] = scratchc*0.5f;
        // The cow shrinks by up to 3 percent while scratching, on top of a 0.5 percent swing.
        animation[4] = 1.0f + c*0.005f - scratch*0.03f;

        s = MathUtils.sin(progress/3.0f);
        tail.animation[2] = - s * 10.0f - scratchs*2.f;

        s = MathUtils.sin(progress/8.0f);
    }

    private void wave(float delta) {

        progress += delta * 3.0f;

        float s = 1.f;
        // raise is fixed at 1, so hoof2 stays raised at size/5 and wave swings it by ±size/20.
        float raise = Math.max(0.f,s);

        // The wave runs five times faster than progress, which advances at 3 per unit of delta.
        float wave = raise * MathUtils.sin(progress*5.f);

        animation[2] = -wave * 0.5f;
        animation[4] = 1.0f + wave*0.01f;

        hoof1.animation[0] = -raise * (size/25.0f);

        hoof2.animation[0] = -wave * (size/40.0f) - raise * (size/40.0f);
        hoof2.animation[1] = raise * (size/5.0f) + wave * (size/20.0f);
        hoof2.animation[2] = wave * raise * 15.f;

        hoof3.animation[0] = raise * (size/25.0f);

        mouth.animation[1] = wave * (size/100.f);
        nose.animation[1] = wave * (size/100.f);
        eyel1.animation[1] = wave * (size/150.f);
        eyel2.animation[1] = wave * (size/150.f);
        eyebrow1.animation[1] = wave * (size/200.f);
        eyer1.animation[1] = wave * (size/150.f);
        eyer2.animation[1] = wave * (size/150.f);
        eyebrow2.animation[1] = wave * (size/200.f);

        hair.animation[2] = wave * 5.0f;
        ear1.animation[2] = wave * 5.0f;
        ear2.animation[2] = -wave * 5.0f;

    }

    private void stunned(float delta) {

        progress += delta * 3.0f;

        // The sway runs at half speed, so one cycle takes about 4.2 units of delta, and the tilt
        // reaches ±7.5.
        float s = MathUtils.sin(progress/2.0f);
        float rotation = s*7.5f;

        animation[0] = -s*(size/20.0f);
        animation[2] = rotation;

        hoof1.animation[1] = -s*(size/35.0f);
        // Each hoof takes the negative of the body's tilt value.
        hoof1.animation[2] = -rotation;
        hoof2.animation[2] = -rotation;
        hoof3.animation[1] = s*(size/35.0f);
        hoof3.animation[2] = -rotation;
        hoof4.animation[2] = -rotation;

        ear1.animation[0] = size/50.0f;
        ear1.animation[1] = -size/30.0f;
        ear1.animation[2] = 30.0f+s*10.0f;

        ear2.animation[0] = -size/50.0f;
        ear2.animation[1] = -size/30.0f;
        ear2.animation[2] = -30.0f+-s*10.0f;


        eyel2.animation[0] = -s*(size/40.0f);
        eyel2.animation[1] = size/25.0f;

        eyer2.animation[0] = -s*(size/40.0f);
        eyer2.animation[1] = size/25.0f;

        nose.animation[1] = -size/40.0f;
        // The mouth sits size/20 low and bobs at 1.5 times the speed of progress.
        mouth.animation[1] = -MathUtils.sin(progress*1.5f)*(size/150.0f) - size / 20.f;
        mouth.animation[2] = rotation*1.5f;

        hair.animation[2] = -rotation*2.0f;
        tail.animation[2] = rotation*2.0f;

    }

    private void scared(float delta) {

        // At 60 per unit of delta, one shiver cycle takes about 0.105 units.
        progress += delta * 60.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        animation[0] = s*(size/90.0f);
        animation[1] = c*(size/115.0f);
        // The fixed 0.95 height makes applyTransformationToPosition lower the cow by 0.025 size.
        animation[4] = 0.95f;

        // Each hoof's y offset is the negative of the body's current y jitter.
        hoof1.animation[1] = -animation[1];
        hoof2.animation[1] = -animation[1];
        hoof3.animation[1] = -animation[1];
        hoof4.animation[1] = -animation[1];

        ear1.animation[1] = -animation[1] - size/30.0f;
        ear1.animation[2] = c*7.0f+20.0f;

        ear2.animation[1] = -animation[1] - size/30.0f;
        ear2.animation[2] = -c*7.0f-20.0f;

        mouth.animation[0] = s*(size/200.0f);
        mouth.animation[1] = -(size/20.0f);
        nose.animation[0] = s*(size/200.0f);
        nose.animation[1] = -(size/50.0f);

        eyel1.animation[1] = -(size/50.0f);
        eyebrow1.animation[1] = -(size/65.0f);
        eyebrow1.animation[2] = 15.0f;
        eyer1.animation[1] = -(size/50.0f);
        eyebrow2.animation[1] = -(size/65.0f);
        eyebrow2.animation[2] = -15.0f;

        horns.animation[1] = -(size/50.0f);

        hair.animation[2] = c*10.0f;
        tail.animation[2] = s*2.0f;

        hoof1.animation[0] = -(size/30.0f);
        hoof2.animation[0] = (size/30.0f);
        hoof3.animation[0] = (size/30.0f);

    }

    private void happy(float delta) {
        progress += delta * 8.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        animation[2] = s*1.5f;

        // The hooves step in pairs a quarter cycle apart, each lifting up to size/25 during its
        // positive half.
        hoof1.animation[1] = Math.max(0.0f,s)*(size/25.0f);
        hoof2.animation[1] = Math.max(0.0f,-s)*(size/25.0f);
        hoof3.animation[1] = Math.max(0.0f,-c)*(size/25.0f);
        hoof4.animation[1] = Math.max(0.0f,c)*(size/25.0f);

        hair.animation[2] = -s*10.0f;
        tail.animation[2] = -c*15.0f;

        s = MathUtils.sin(progress/2.0f);
        c = MathUtils.sin(progress/2.0f);
        // raise is the squared magnitude of a half-speed sine and ranges from 0 to 1. At
        // progress/2 = π/4, raise is 0.5.
        float raise = Math.abs(c);
        raise = raise*raise;

        animation[0] = raise*(size/60.0f);
        animation[1] = raise*(size/12.5f);
        animation[3] = 1.0f - raise * 0.025f;
        animation[4] = 1.0f + raise * 0.015f;

        hoof1.animation[0] = -raise*(size/40.0f);
        // The -= lines rely on the stepping lift assigned earlier in this same call. Moving them
        // above those assignments would change the result.
        hoof1.animation[1] -= raise*(size/20.0f);
        hoof1.animation[2] = raise*5.f;
        hoof2.animation[0] = raise*(size/60.0f);
        hoof2.animation[1] -= raise*(size/20.0f);
        hoof2.animation[2] = raise*5.f;
        hoof3.animation[0] = raise*(size/35.0f);
        hoof3.animation[1] -= raise*(size/17.5f);
        hoof3.animation[2] = raise*5.f;
        hoof4.animation[0] = raise*(size/35.0f);
        hoof4.animation[1] -= raise*(size/17.5f);
        hoof4.animation[2] = -raise*5.f;

        ear1.animation[2] = raise*25.0f;
        ear2.animation[2] = -raise*25.0f;
        nose.animation[1] = raise*(size/50.0f);
        mouth.animation[1] = raise*(size/35.0f);

        eyebrow1.animation[1] = raise*(size/40.0f);
        eyebrow2.animation[1] = raise*(size/40.0f);
    }

    private void innocent(float delta) {
        // The sway matches stunned but is slower in tilt, ±3, and gentler.
        progress += delta * 4.5f;

        float s = MathUtils.sin(progress/2.0f);
        float rotation = s * 3.0f;

        animation[0] = -s*(size/40.0f);
        animation[2] = rotation;

        hoof1.animation[1] = -s*(size/45.0f);
        hoof1.animation[2] = -rotation;
        hoof2.animation[2] = -rotation;
        hoof3.animation[1] = s*(size/45.0f);
        hoof3.animation[2] = -rotation;
        hoof4.animation[2] = -rotation;

        eyel2.animation[0] = -s*(size/40.0f);
        eyel2.animation[1] = size/25.0f;

        eyer2.animation[0] = -s*(size/40.0f);
        eyer2.animation[1] = size/25.0f;

        // s is reused at full speed for the height pulse, the eyebrow raise and the ear angles.
        s = MathUtils.sin(progress);
        animation[4] = 1.0f + s*0.03f;

        eyebrow1.animation[1] = Math.max(0.0f,s)*(size/75.0f);
        eyebrow2.animation[1] = Math.max(0.0f,s)*(size/75.0f);

        ear1.animation[0] = size/50.0f;
        ear1.animation[1] = -size/30.0f;
        ear1.animation[2] = s*10.0f;

        ear2.animation[0] = -size/50.0f;
        ear2.animation[1] = -size/30.0f;
        ear2.animation[2] = -s*10.0f;

        nose.animation[1] = -size/40.0f;

        hair.animation[2] = -rotation*4.0f;
        tail.animation[2] = rotation*4.0f;
    }

    private void celebrate(float delta) {

        // Uses the jump and crouch split from jump() without changing preferred_move_speed, and
        // adds a hoof4 lift.
        progress += delta * 6.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.sin(progress);

        float jump = Math.max(0.0f,s);
        float charge = -Math.min(0.0f,s);

        animation[1] = jump * (size/2.f);
        animation[2] = -jump * 2.0f + charge * 2.5f;
        animation[4] = 1.0f + Math.min(0.0f,s*0.15f);

        hoof1.animation[0] = -jump * (size/15.0f) - charge * (size/35.0f);
        hoof1.animation[1] = -charge * (size/35.0f);
        hoof1.animation[2] = -jump * 20.f;
        hoof2.animation[0] = -charge * (size/30.0f) + jump * (size/25.0f);
        hoof2.animation[2] = -jump * 15.0f;
        hoof3.animation[0] = -charge * (size/35.0f) + jump * (size/15.0f);
        hoof3.animation[1] = +charge * (size/35.0f);
        hoof3.animation[2] = jump * 20.f;

        hoof4.animation[1] = jump * (size/25.0f);
        hoof4.animation[2] = jump * 15.f;

        ear1.animation[2] = s*25.0f;
        ear2.animation[2] = -s*25.0f;
        tail.animation[2] = -15.0f+s*20.0f;

        eyebrow1.animation[1] = jump * (size/20.0f);
        eyebrow2.animation[1] = jump * (size/20.0f);
        nose.animation[1] = -s * (size/50.0f);
        mouth.animation[1] = -s * (size/50.0f) + jump * (size/30.0f);
        hair.animation[1] = jump * (size/30.0f);
        hair.animation[2] = c * 30.0f;

    }

    private void salto(float delta) {

        progress += delta * 2.5f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        float jump = Math.max(0.0f,s);
        float charge = -Math.min(0.0f,s);

        // The flip turns only while airborne and follows progress within the half cycle. At
        // progress π/2 it is -180, and at π it reaches -360. It is 0 again through the crouch.
        float salto_rotation = jump>0.f ? -360.0f*(-MathUtils.cos(progress)+1.f)/2.f : 0.f;

        // The peak height is twice size, so a size-100 cow rises 200.
        animation[1] = jump * size*2.f;
        animation[2] = salto_rotation + charge * 2.5f;
        animation[3] = 1.0f - jump*0.05f;
        // While airborne the height stretches by up to 5 percent and index 3 narrows by the same
        // amount. During the crouch the height squashes to 0.85.
        animation[4] = 1.0f + Math.min(0.0f,s*0.15f) + jump*0.05f;

        hoof1.animation[0] = -jump * (size/15.0f) - charge * (size/35.0f);
        hoof1.animation[1] = -charge * (size/35.0f);
        hoof1.animation[2] = -jump * 20.f;
        hoof2.animation[0] = -charge * (size/30.0f) + jump * (size/25.0f);
        hoof2.animation[2] = -jump * 15.0f;
        hoof3.animation[0] = -charge * (size/35.0f) + jump * (size/15.0f);
        hoof3.animation[1] = +charge * (size/35.0f);
        hoof3.animation[2] = jump * 20.f;

        hoof4.animation[1] = jump * (size/25.0f);
        hoof4.animation[2] = jump * 15.f;

        ear1.animation[2] = s*25.0f;
        ear2.animation[2] = -s*25.0f;
        tail.animation[2] = -15.0f+s*50.0f;

        eyebrow1.animation[1] = jump * (size/20.0f);
        eyebrow2.animation[1] = jump * (size/20.0f);
        nose.animation[1] = -s * (size/50.0f);
        mouth.animation[1] = -s * (size/50.0f) + jump * (size/30.0f);
        hair.animation[1] = jump * (size/30.0f);
        hair.animation[2] = c * 40.0f;

    }

    private void fly(float delta) {

        progress += delta * 6.0f;

        float s = MathUtils.sin(progress);

        hoof1.animation[0] = -(size/35.0f)*(1.f-s*0.2f);
        hoof1.animation[1] = (size/10.0f)*(0.9f-s*0.2f);
        hoof1.animation[2] = 15.f-s*6.0f;

        // Each hoof uses its own frequency and phase, so the four hooves never pace together.
        s = MathUtils.sin(progress*1.3f+1.f);

        hoof2.animation[0] = (size/35.0f)*(1.f-s*0.2f);
        hoof2.animation[1] = (size/25.0f)*(0.9f-s*0.2f);
        hoof2.animation[2] = s*3.f;

        s = MathUtils.sin(progress*1.2f+2.5f);

        hoof3.animation[0] = (size/35.0f)*(1.f-s*0.2f);
        hoof3.animation[1] = (size/10.0f)*(0.9f-s*0.2f);
        hoof3.animation[2] = -15.f-s*6.0f;

        s = MathUtils.sin(progress*1.1f+2.7f);

        hoof4.animation[0] = (size/35.0f)*(1.f-s*0.2f);
        hoof4.animation[1] = (size/25.0f)*(0.9f-s*0.1f);
        hoof4.animation[2] = s*6.f;

        s = MathUtils.sin(progress*1.25f);

        ear1.animation[2] = 5.0f+s*8.0f;
        ear2.animation[2] = -5.0f-s*8.0f;

        s = MathUtils.sin(progress*1.5f);

        tail.animation[2] = -25.f+s*8.f;

        hair.animation[2] = 30.0f+s*5.0f;

        // One sine drives the face offsets together, moving them between 0.8 and 1.2 times their
        // base amounts.
        float flap = 1.0f-s*0.2f;
        eyebrow1.animation[1] = (size/60.f)*flap;
        eyebrow2.animation[1] = (size/60.f)*flap;
        horns.animation[1] = (size/40.f)*flap;
        nose.animation[1] = (size/30.f)*flap;
        mouth.animation[1] = (size/20.f)*flap;

        animation[4] = 1.f-s*0.005f;

    }

    private void hurt(float delta) {

        // Uses the same fast 60-per-unit shake as scared, with a smaller amplitude.
        progress += delta * 60.0f;

        float s = MathUtils.sin(progress);
        float c = MathUtils.cos(progress);

        animation[0] = s*(size/160.0f);
        animation[1] = c*(size/200.0f);
        // Both scale indexes shrink to 0.95.
        animation[3] = 0.95f;
        animation[4] = 0.95f;

        tail.animation[2] = 2.f + c*5.f;
        hair.animation[2] = c*5.0f;
        ear1.animation[2] = -40.0f + s*5.0f;
        ear2.animation[2] = 40.0f - s*5.0f;

        eyebrow1.animation[1] = -(size/60.f);
        eyebrow2.animation[1] = -(size/60.f);
        eyel1.animation[1] = -(size/60.f);
        eyel2.animation[1] = -(size/60.f);
        eyer1.animation[1] = -(size/60.f);
        eyer2.animation[1] = -(size/60.f);

        nose.animation[1] = -(size/45.f);
        mouth.animation[1] = -(size/50.f);
        horns.animation[1] = -(size/45.f);

        // Every hoof is lifted by size/20 and tilted to a fixed angle.
        hoof1.animation[1] = size/20.0f;
        hoof1.animation[2] = -20.0f;
        hoof2.animation[1] = size/20.0f;
        hoof2.animation[2] = 25.0f;
        hoof3.animation[1] = size/20.0f;
        hoof3.animation[2] = 20.0f;
        hoof4.animation[1] = size/20.0f;
        hoof4.animation[2] = 20.0f;

    }

    private void sleep(float delta) {

        progress += delta * 2.0f;

        // A slow sway at a quarter of progress's speed, so one cycle takes about 6.3 units of
        // delta, with a tilt of ±4.
        float s = MathUtils.sin(progress/2.0f);
        float rotation = s*4.0f;

        animation[0] = -s*(size/40.0f);
        animation[2] = rotation;

        hoof1.animation[1] = -s*(size/45.0f);
        hoof1.animation[2] = -rotation;
        hoof2.animation[2] = -rotation;
        hoof3.animation[1] = s*(size/45.0f);
        hoof3.animation[2] = -rotation;
        hoof4.animation[2] = -rotation;

        s = MathUtils.sin(progress);
        // The height breathes between 0.935 and 0.965.
        animation[4] = 0.95f + s*0.015f;

        // The eyebrows sit size/5 low, matching the eye offsets below, and rise slightly on each
        // breath.
        eyebrow1.animation[1] = Math.max(0.0f,s)*(size/75.0f) - size/5.f;
        eyebrow2.animation[1] = Math.max(0.0f,s)*(size/75.0f) - size/5.f;

        ear1.animation[0] = size/50.0f;
        ear1.animation[1] = -size/40.0f;
        ear1.animation[2] = s*5.0f + 10.0f;

        ear2.animation[0] = -size/50.0f;
        ear2.animation[1] = -size/40.0f;
        ear2.animation[2] = -s*5.0f - 10.0f;

        eyel1.animation[1] = -(size/5.f);
        eyel2.animation[1] = -(size/5.f);
        eyer1.animation[1] = -(size/5.f);
        eyer2.animation[1] = -(size/5.f);

        nose.animation[1] = -size/40.0f;
        mouth.animation[1] = -size/40.0f;
        horns.animation[1] = -size/20.0f;
        hair.animation[1] = -size/10.0f;
        hair.animation[2] = -rotation*4.0f;
        tail.animation[2] = rotation*2.0f;

    }

}
