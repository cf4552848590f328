/*
 * Extends the cow with a body region that can be swapped. Both body regions are looked up once,
 * and setArmor hands one of them to the body component.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TopCowWithArmor extends TopCow
{
    private	TextureRegion	texture_region_body, texture_region_body_with_armor;



    public	TopCowWithArmor(TextureAtlas texture_atlas, float size)
    {
        super(texture_atlas, size);

        // Looked up once, after the cow is built; findRegion returns null for a missing name.
        texture_region_body			=  texture_atlas.findRegion("cow_body");
        texture_region_body_with_armor	=  texture_atlas.findRegion("cow_body_with_armor");
    }



    public	void setArmor(boolean armor)
    {
        if(armor)
        {
            // Passes true with the armor region and false with the plain one, both at the
            // sprite_scale set during construction.
            body.setRegionCenteredWithInterpolation(texture_region_body_with_armor, sprite_scale, true);
        }
        else
        {
            body.setRegionCenteredWithInterpolation(texture_region_body, sprite_scale, false);
        }
    }
}
