package com.pridavo.gfx;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.util.MathHelper;

// a track of sprites left behind a moving position, e.g. footprints or tire marks.
// the steps are kept in a ring buffer and a new step is added whenever the position moved further than step_interval.
public class SpriteTrack implements Renderable {
    
    protected Sprite sprite;                              // sprite to render the track with at all steps
    protected Vector2 current_position = new Vector2();  // current position in world coordinates (where the first node should be)
    protected float current_angle;                        // current angle in degrees
    protected Array<Vector2> step_positions = new Array<Vector2>();   // positions of the individual steps in world coordinates
    protected FloatArray step_angles = new FloatArray();          // angles of the steps associated to the positions
    protected int current_step_idx = 0;                 // index of the step at current_position (to avoid having to shift the whole step_positions)
    /**
     * Empty slots directly follow current_step_idx in the ring, so draw skips them and starts at
     * the oldest used step.
     */
    protected int num_steps_empty = 0;                  // number of step_positions marked as empty (following the newest step in the ring buffer)
    
    protected float step_interval = 1.0f;               // interval of steps (distance between positions in step_positions)
    
    protected float angle_offset = 0.0f;                // angle in degrees, that should be added to the angles in step_angles to get the actual rotation of the sprite
    
    protected float alpha = 1.0f;                       // transparency value from 0.0f to 1.0f to render the track sprite with, shared among all steps
    
    
    public SpriteTrack(TextureRegion texture_region, float size, int num_steps, float step_interval){
        this.step_interval = step_interval;
        
        sprite = new Sprite(texture_region);
        setSize(size);
        
        // create the step positions
        for(int i = 0; i < num_steps; ++i){
            step_positions.add(new Vector2(0.0f,0.0f));
            step_angles.add(0.0f);
        }
        // starts empty, as after clear(); a subclass's clear() may not be ready yet
        num_steps_empty = num_steps;
    }
    
    
    public void setSize(float size){
        sprite.setSize(size, size);
        sprite.setOrigin(sprite.getWidth() / 2.0f, sprite.getHeight() / 2.0f);       // origin for rotation is the center of the sprite
    }
    
    
    public void setColor(float r, float g, float b, float a)
    {
        sprite.setColor(r, g, b, a);
    }
    
    public void setAlpha(float alpha){
        this.alpha = alpha;
    }
    
    
    public void setPosition(Vector2 position){
        setPosition(position.x, position.y);
    }
    
    
    public void setPosition(float x, float y){
        // Stored as the sprite's lower-left corner, so draw can pass it straight to
        // sprite.setPosition and the sprite is centred on x, y.
        current_position.set(x - sprite.getOriginX(), y - sprite.getOriginY());
    }
    
    
    /**
     * Set both the postion and the angle, synonymous to a transformation matrix
     * @param position
     * @param angle
     */
    public void setTransformation(Vector2 position, float angle){
        setTransformation(position.x, position.y, angle);
    }
    
    
    /**
     * Set both the postion and the angle, synonymous to a transformation matrix
     * @param x
     * @param y
     * @param angle
     */
    public void setTransformation(float x, float y, float angle){
        current_position.set(x - sprite.getOriginX(), y - sprite.getOriginY());
        current_angle = angle;
    }
    
    
    public void setAngleOffset(float offset){
        angle_offset = offset;
    }
    
    public float getAngleOffset(){
        return angle_offset;
    }
    
    
    public void clear(){
        for(int i = 0; i < step_positions.size; ++i){
            // Every slot is set to the current position so the next update measures distance from
            // here rather than from stale steps.
            step_positions.get(i).set(current_position);
            step_angles.set(i,0.0f);
        }
        current_step_idx = 0;
        num_steps_empty = step_positions.size;
    }
    
    @Override
    public void render(SpriteBatch sprite_batch, float delta) {
        update(delta);
        draw(sprite_batch);
    }
    
    
    public void draw(SpriteBatch sprite_batch){
        if(alpha > 0.0f){
            int num_visible = step_positions.size-num_steps_empty;
            for(int i = 0; i < num_visible; ++i){
                // Walks from the oldest used step to current_step_idx; e.g. size 5, current 2, 1
                // empty, 4 visible gives indices 4, 0, 1, 2.
                int step_idx = (current_step_idx + num_steps_empty + i + 1) % step_positions.size;   // first step to be displayed, which is the oldest one still existing
                Vector2 p = step_positions.get(step_idx);
                sprite.setPosition(p.x,p.y);
                sprite.setRotation(angle_offset + step_angles.get(step_idx));
                sprite.draw(sprite_batch, alpha);   // use a constant alpha for all positions
            }
        }
    }
    
    
    public int update(float delta){
        int num_new_steps = 0;
        
        // The newest step is the reference, so a track that is still fully empty measures distance
        // from the slot at current_step_idx.
        Vector2 last_position = step_positions.get(current_step_idx);
        float   last_angle    = step_angles.get(current_step_idx);
        
        // A step is only added once the distance strictly exceeds step_interval.
        float d = last_position.dst(current_position);
        
        // does the current position differ enough from the last position to add it to the list
        if(d > step_interval){
            
            float last_x = last_position.x;
            float last_y = last_position.y;
            
            // special case: the track is empty, so only the current position is added
            if(num_steps_empty == step_positions.size){
                // The first real step goes into slot 1, not 0; with a single slot into slot 0.
                current_step_idx = 1 % step_positions.size;
                step_positions.get(current_step_idx).set(current_position);
                step_angles.set(current_step_idx,current_angle);
                // All other slots are marked empty, so only this one step is drawn.
                num_steps_empty = Math.max(0, step_positions.size - 1);        // only mark all but one step empty
                num_new_steps = 1;
                onStepAdded(current_step_idx);
                
            } else {
                // add steps at regular intervals between the last and the current position
                num_new_steps = Math.min(step_positions.size, MathUtils.floor(d / step_interval));
                for(int i = 1; i <= num_new_steps; ++i){
                    
                    // Each step lies a whole number of intervals from the last step; e.g. i = 2,
                    // interval 1, d = 3.5 gives s of about 0.57.
                    float s = (i * step_interval) / d;                           // ratio of last position and current position
                    
                    // append a position
                    current_step_idx = (current_step_idx+1) % step_positions.size;
                    Vector2 step_position = step_positions.get(current_step_idx);
                    step_position.set(last_x,last_y);
                    step_position.lerp(current_position, s);
                    step_angles.set(current_step_idx,MathHelper.interpolateAngle(last_angle, current_angle, s));
                    // Each new step fills one empty slot until none are left, after which the
                    // oldest step is overwritten.
                    num_steps_empty = Math.max(0, num_steps_empty - 1);
                    onStepAdded(current_step_idx);
                }
            }
        }
        
        return num_new_steps;
    }
    
    
    /**
     * Called once for every added step with its ring index, after its position and angle are set.
     */
    protected void onStepAdded(int step_idx){
        // does nothing by default
    }
    
    public boolean isEmpty(){
        return (num_steps_empty == step_positions.size);
    }
}
