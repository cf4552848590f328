/*
 * Builds a six-legged figure from texture atlas regions and animates it by recomputing each part's
 * animation slots every frame. The constructor places each part by writing its transformation
 * slots as fractions of size, then calls setState. That call always counts as a change, because
 * state starts as null. updateAnimation dispatches on state, and walk drives the legs, mouth
 * parts, body and the whole object from one shared progress phase. applyTransformationToPosition
 * then adds the object's own animated x and y offsets to position along component_vx and
 * component_vy.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class TopBug extends AnimatedObject
{
    /**
     * Each state picks both the branch updateAnimation runs and the preferred_move_speed that
     * setState assigns.
     */
    public	enum	State	{STATE_WALK, STATE_IDLE};


    /**
     * Handles kept so walk can write each part's animation slots every frame; body is also stored
     * in the inherited body_component.
     */
    private	AnimatedComponent	leg1, leg2, leg3, leg4, leg5, leg6, mouthl, mouthr, head, body, eyel1, eyel2, eyer1, eyer2;

    /**
     * Stays null until the constructor's setState call, so that first call always takes the
     * state-change branch.
     */
    private	State				state;



    public	TopBug(TextureAtlas texture_atlas, float size)
    {
        super(size);

        // Body region pixel width over size; for example a 200 px wide body region at size 100
        // gives a sprite_scale of 2.
        sprite_scale		=  texture_atlas.findRegion("bug_body").getRegionWidth() / size;


        // Legs

        leg1				=  addComponent(texture_atlas.findRegion("bug_leg"));
        // Slots 0 and 1 are offsets scaled by size, so at size 100 this leg sits at x -20, y about
        // 22.2; slot 2 is 30 here and -30 on leg3.
        leg1.transformation[0]	=  -size / 5f;
        leg1.transformation[1]	=  size / 4.5f;
        leg1.transformation[2]	=  30;
        // Keeps the x origin but moves the y origin to 0, so the slot-2 angle and walk's swing
        // pivot about that edge of the region rather than its centre.
        leg1.setOrigin(leg1.getOriginX(),0);
        leg1.color_fixed	=  true;

        leg2				=  addComponent(texture_atlas.findRegion("bug_leg"));
        leg2.transformation[0]	=  size / 16f;
        leg2.transformation[1]	=  size / 4.5f;
        leg2.setOrigin(leg2.getOriginX(),0);
        leg2.color_fixed	=  true;

        leg3				=  addComponent(texture_atlas.findRegion("bug_leg"));
        leg3.transformation[0]	=  size / 3.5f;
        leg3.transformation[1]	=  size / 4f;
        leg3.transformation[2]	=  -30;
        leg3.setOrigin(leg3.getOriginX(),0);
        leg3.color_fixed	=  true;

        leg4				=  addComponent(texture_atlas.findRegion("bug_leg"));
        leg4.transformation[0]	=  -size / 5f;
        leg4.transformation[1]	=  -size / 4.5f;
        leg4.transformation[2]	=  -30;
        // leg4 to leg6 take the negative-y positions and set slot 4 to -1, pairing with leg1 to
        // leg3; the slot-2 angles are negated as well.
        leg4.transformation[4]	=  -1;
        leg4.setOrigin(leg4.getOriginX(),0);
        leg4.color_fixed	=  true;

        leg5				=  addComponent(texture_atlas.findRegion("bug_leg"));
        leg5.transformation[0]	=  size / 16f;
        leg5.transformation[1]	=  -size / 4f;
        leg5.transformation[4]	=  -1;
        leg5.setOrigin(leg5.getOriginX(),0);
        leg5.color_fixed	=  true;

        leg6				=  addComponent(texture_atlas.findRegion("bug_leg"));
        leg6.transformation[0]	=  size / 3.5f;
        leg6.transformation[1]	=  -size / 4.5f;
        leg6.transformation[2]	=  30;
        leg6.transformation[4]	=  -1;
        leg6.setOrigin(leg6.getOriginX(),0);
        leg6.color_fixed	=  true;




        // Mouths

        mouthl			=  addComponent(texture_atlas.findRegion("bug_mouth"));
        mouthl.transformation[0]	=  size / 1.25f;
        mouthl.transformation[1]	=  size / 17.5f;
        // The two mouth parts sit at ±size/17.5 with opposite slot-2 angles; walk swings them in
        // opposite directions by up to 35.
        mouthl.transformation[2]	=  30;

        mouthr			=  addComponent(texture_atlas.findRegion("bug_mouth"));
        mouthr.transformation[0]	=  size / 1.25f;
        mouthr.transformation[1]	=  -size / 17.5f;
        mouthr.transformation[2]	=  -30;



        // Head

        head			=  addComponent(texture_atlas.findRegion("bug_head"));
        head.transformation[0]	=  size / 1.85f;



        // Body

        body_component			=  body  =  addComponent(texture_atlas.findRegion("bug_body"));



        // Eyes

        eyel1			=  addComponent(texture_atlas.findRegion("bug_eye1"));
        eyel1.transformation[0]	=  size / 1.6f;
        eyel1.transformation[1]	=  size / 5.5f;

        eyel2			=  addComponent(texture_atlas.findRegion("bug_eye2"));
        eyel2.transformation[0]	=  size / 1.55f;
        eyel2.transformation[1]	=  size / 5.5f;
        // The chained assignment sets slots 3 and 4 to 0.95 for the second eye piece, as it does
        // again for eyer2.
        eyel2.transformation[4]	=  eyel2.transformation[3]  =  0.95f;

        eyer1			=  addComponent(texture_atlas.findRegion("bug_eye1"));
        eyer1.transformation[0]	=  size / 1.6f;
        eyer1.transformation[1]	=  -size / 5.5f;

        eyer2			=  addComponent(texture_atlas.findRegion("bug_eye2"));
        eyer2.transformation[0]	=  size / 1.55f;
        eyer2.transformation[1]	=  -size / 5.5f;
        eyer2.transformation[4]	=  eyer2.transformation[3]  =  0.95f;





        // Initial state

        setState(State.STATE_WALK);
    }



    public void setState(State state_, float animation_speed_)
    {
        // Only a real change starts a fade and re-randomizes progress; repeating the current state
        // skips both and only updates the speeds.
        if(state_ != state)
        {
            startFade();
            state			=  state_;

            randomizeAnimationProgress();
        }

        // Assigned on every call, even when the state is unchanged.
        animation_speed		=  animation_speed_;

        switch(state_)
        {
            case STATE_WALK:
                // Walking speed is twice the size, so size 100 gives 200; idle gives 0.
                preferred_move_speed	=  size * 2f;
                break;

            case STATE_IDLE:
                preferred_move_speed	=  0f;
                break;
        }
    }

    /**
     * Same as the two-argument form with an animation speed of 1.
     */
    public void setState(State state_)
    {
        setState(state_, 1f);
    }

    public	State getState()
    {
        return state;
    }


    @Override
    protected void applyTransformationToPosition()
    {
        // The animated x and y offsets are added to the position to simulate the visual movement

        position.add(component_vx.x * animation[0], component_vx.y * animation[0]);
        // animation[0] scales component_vx and animation[1] scales component_vy, so the sway that
        // walk writes into these slots moves position itself.
        position.add(component_vy.x * animation[1], component_vy.y * animation[1]);
    }


    @Override
    public	void updateAnimation(float delta)
    {
        switch(state)
        {
            case STATE_WALK:
                walk(delta);
                break;

            case STATE_IDLE:
                idle(delta);
                break;
        }
    }



    private	void walk(float delta)
    {
        float		s, c;

        // Phase grows by 16 per unit of delta, so one leg cycle of 2π takes about 0.39 units.
        progress	+=  delta * 16f;
        s			=  MathUtils.sin(progress);
        c			=  MathUtils.cos(progress);

        // Offset amplitude is size/20 (5 at size 100) with a ±15 swing; leg2 and leg5 use cos, a
        // quarter cycle apart from the other legs.
        leg1.animation[0]	=  s * (size / 20f);
        leg1.animation[1]	=  -s * (size / 20f);
        leg1.animation[2]	=  -s * 15f;

        leg2.animation[0]	=  c * (size / 20f);
        leg2.animation[2]	=  -c * 15f;

        leg3.animation[0]	=  -s * (size / 20f);
        leg3.animation[1]	=  -s * (size / 20f);
        leg3.animation[2]	=  s * 15f;

        leg4.animation[0]	=  -s * (size / 20f);
        leg4.animation[1]	=  -s * (size / 20f);
        leg4.animation[2]	=  -s * 15f;

        leg5.animation[0]	=  -c * (size / 20f);
        leg5.animation[2]	=  -c * 15f;

        leg6.animation[0]	=  s * (size / 20f);
        leg6.animation[1]	=  -s * (size / 20f);
        leg6.animation[2]	=  s * 15f;

        mouthl.animation[2]	=  s * 35f;
        mouthr.animation[2]	=  -s * 35f;

        // Whole-object rock of up to ±3, computed before s is reused below.
        animation[2]		=  -s * 3f;


        // s now runs at twice the leg rate and feeds animation[0] and slot 3, while animation[1],
        // slot 4 and the body use c at the leg rate.
        s					=  MathUtils.sin(progress * 2);

        animation[0]		=  s * (size / 50f);
        animation[1]		=  c * (size / 35f);

        body.animation[0]	=  c * (size / 60f);
        body.animation[2]	=  c * 2f;

        // Scale slots stay between 0.98 and 1.02.
        animation[3]		=  1f + s * 0.02f;
        animation[4]		=  1f + c * 0.02f;
    }

    private	void idle(float delta)
    {

    }
}
