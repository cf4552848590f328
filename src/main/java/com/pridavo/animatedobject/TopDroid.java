/*
 * Builds a two-legged droid from atlas regions and animates it from a shared progress phase. The
 * constructor places the legs, arms, body, aerials, eyes and eyebrows as fractions of size, then
 * calls setState. That call always counts as a change, because state starts null. updateAnimation
 * runs walk or idle by state. Walk moves legs and arms in opposite phase, tilts the aerials and
 * body, and pulses the scale slots. Idle only swings the aerials. applyTransformationToPosition
 * adds the object's animated offsets to position.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;

public class TopDroid extends AnimatedObject
{
    /**
     * Each state selects both the updateAnimation branch and the preferred_move_speed.
     */
    public	enum	State	{STATE_WALK, STATE_IDLE};


    private	AnimatedComponent	legl, legr, arml, armr, body, aeriall, aerialr, eyel1, eyel2, eyer1, eyer2, eyebrowl, eyebrowr;

    /**
     * Null until the constructor's setState call, which therefore always starts a fade and
     * randomizes progress.
     */
    private	State				state;



    public	TopDroid(TextureAtlas texture_atlas, float size)
    {
        super(size);

        // Body region pixel width divided by size; a 120 px body at size 60 gives 3.
        sprite_scale		=  texture_atlas.findRegion("droid_body").getRegionWidth() / size;


        // Legs

        legl			=  addComponent(texture_atlas.findRegion("droid_arm"));
        legl.transformation[0] 	=  0f;
        legl.transformation[1] 	=  -size / 3.5f;

        legr			=  addComponent(texture_atlas.findRegion("droid_arm"));
        legr.transformation[0] 	=  0f;
        legr.transformation[1] 	=  size / 3.5f;


        // Arms

        arml			=  addComponent(texture_atlas.findRegion("droid_arm"));
        arml.transformation[0] 	=  0f;
        arml.transformation[1] 	=  -size / 2.25f;

        armr			=  addComponent(texture_atlas.findRegion("droid_arm"));
        armr.transformation[0] 	=  0f;
        armr.transformation[1] 	=  size / 2.25f;

        // Body

        body_component			=  body  =  addComponent(texture_atlas.findRegion("droid_body"));



        // Aerials

        aeriall			=  addComponent(texture_atlas.findRegion("droid_aerial"));
        aeriall.transformation[0] 	=  -size / 6f;
        aeriall.transformation[1] 	=  size / 5f;
        aeriall.transformation[2] 	=  -30f;
        // The pivot moves to the region's right edge at its existing y origin, so the ±30 angles
        // and the walk and idle swings turn around that edge.
        aeriall.setOrigin(aeriall.getWidth(), aeriall.getOriginY());

        aerialr			=  addComponent(texture_atlas.findRegion("droid_aerial"));
        aerialr.transformation[0] 	=  -size / 6f;
        aerialr.transformation[1] 	=  -size / 5f;
        aerialr.transformation[2] 	=  30f;
        aerialr.setOrigin(aerialr.getWidth(), aerialr.getOriginY());



        // Eyes

        eyel1			=  addComponent(texture_atlas.findRegion("droid_eye1"));
        eyel1.transformation[0]	=  size / 4f;
        eyel1.transformation[1] 	=  size / 5f;

        eyel2			=  addComponent(texture_atlas.findRegion("droid_eye2"));
        eyel2.transformation[0] 	=  size / 3.75f;
        eyel2.transformation[1] 	=  size / 5f;

        eyebrowl			=  addComponent(texture_atlas.findRegion("droid_eyebrow"));
        eyebrowl.transformation[0] 	=  size / 10f;
        eyebrowl.transformation[1] 	=  size / 4f;
        // Only the positive-y eyebrow has slot 4 set to -1.
        eyebrowl.transformation[4] 	=  -1f;

        eyer1			=  addComponent(texture_atlas.findRegion("droid_eye1"));
        eyer1.transformation[0] 	=  size / 4f;
        eyer1.transformation[1] 	=  -size / 5f;

        eyer2			=  addComponent(texture_atlas.findRegion("droid_eye2"));
        eyer2.transformation[0]	=  size / 3.75f;
        eyer2.transformation[1] 	=  -size / 5f;

        eyebrowr			=  addComponent(texture_atlas.findRegion("droid_eyebrow"));
        eyebrowr.transformation[0] =  size / 10f;
        eyebrowr.transformation[1] =  -size / 4f;


        // Initial state

        setState(State.STATE_WALK);
    }



    public void setState(State state_, float animation_speed_)
    {
        // State-change work runs only when the state differs; animation_speed and
        // preferred_move_speed are set on every call.
        if(state_ != state)
        {
            startFade();
            state			=  state_;

            randomizeAnimationProgress();
        }

        animation_speed		=  animation_speed_;

        switch(state_)
        {
            case STATE_WALK:
                // Walking speed equals size; idle gives 0.
                preferred_move_speed	=  size;
                break;

            case STATE_IDLE:
                preferred_move_speed	=  0f;
                break;
        }
    }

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
        // animation[0] scales component_vx and animation[1] scales component_vy; walk writes
        // neither slot here, so they add only what the superclass leaves in them.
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

        // Phase grows by 4.5 per unit of delta, so one stride cycle takes about 1.4 units.
        progress	+=  delta * 4.5f;
        s			=  MathUtils.sin(progress);
        c			=  MathUtils.cos(progress);

        // Legs move in opposite phase with amplitude size/3.25, about 18.5 at size 60; each arm
        // moves against the leg on its side, with amplitude size/7.
        legl.animation[0]	=  s * (size / 3.25f);
        legr.animation[0]	=  -s * (size / 3.25f);

        arml.animation[0]	=  -s * (size / 7f);
        armr.animation[0]	=  s * (size / 7f);

        aeriall.animation[0]	=  -s * (size / 70f);
        // Math.abs(c) keeps the aerial tilt one-sided, from 0 to 9 away from the centre twice per
        // cycle, and the two aerials tilt in mirrored directions.
        aeriall.animation[2]	=  -Math.abs(c) * 9f;

        aerialr.animation[0]	=  s * (size / 70f);
        aerialr.animation[2]	=  Math.abs(c) * 9f;

        body.animation[2]		=  s * 2f;

        // Both second eye pieces shift together by up to size/60 in y.
        eyel2.animation[1]		=  eyer2.animation[1]  =  s * (size / 60f);

        animation[2]			=  s * 6f;
        // Slots 3 and 4 get the same value, between 1 and 1.05, peaking twice per cycle.
        animation[3]			=  animation[4]  =  1f + Math.abs(c) * 0.05f;
    }

    private	void idle(float delta)
    {
        float		s;

        // Idle advances at 3 per unit of delta and swings the aerials in opposite directions by up
        // to 10.
        progress		+=  delta * 3f;
        s				=  MathUtils.sin(progress);

        aeriall.animation[2]	=  s * 10f;
        aerialr.animation[2]	=  -s * 10f;
    }
}
