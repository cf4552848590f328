/*
 * Configures a bird whose parts TopBird creates from regions prefixed "hawk". The feet, wings,
 * head and hair match the duck's settings. The eyes sit further forward and closer together, at
 * size/1.6 and size/1.55 forward and ±size/9 sideways. The three factor hooks return hawk-specific
 * constants.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TopHawk extends TopBird
{
    public	TopHawk(TextureAtlas texture_atlas, float size)
    {
        super(texture_atlas, size, "hawk");



        // Feet

        foot1.transformation[0]	=  size / 5f;
        foot1.transformation[1]	=  size / 4f;
        foot1.color_fixed		=  true;

        foot2.transformation[0]	=  size / 5f;
        foot2.transformation[1]	=  -size / 4f;
        foot2.color_fixed		=  true;



        // Wings

        wing1.transformation[0]	=  size / 3f;
        wing1.transformation[1]	=  size / 3.75f;
        wing1.transformation[2]	=  90f;
        // Pivot at 75% and 15% of the width; wing2 mirrors it with a -90 angle and slot 4 set to
        // -1.
        wing1.setOrigin(wing1.getWidth() * 0.75f, wing1.getWidth() * 0.15f);

        wing2.transformation[0]	=  size / 3f;
        wing2.transformation[1]	=  -size / 3.75f;
        wing2.transformation[2]	=  -90f;
        wing2.transformation[4]	=  -1f;
        wing2.setOrigin(wing2.getWidth() * 0.75f, wing2.getWidth() * 0.15f);



        // Head

        head.transformation[0]	=  size / 1.85f;


        // Eyes

        eyel1.transformation[0]	=  size / 1.6f;
        // Eyes sit at ±size/9 sideways, about ±4.4 at size 40, compared with the duck's size/7.5.
        eyel1.transformation[1]	=  size / 9f;
        eyel1.color_fixed		=  true;

        eyel2.transformation[0]	=  size / 1.55f;
        eyel2.transformation[1]	=  size / 9f;
        // Slots 3 and 4 are both 0.85 for each second eye piece.
        eyel2.transformation[4]	=  eyel2.transformation[3]  =  0.85f;
        eyel2.color_fixed		=  true;

        eyer1.transformation[0]	=  size / 1.6f;
        eyer1.transformation[1]	=  -size / 9f;
        eyer1.color_fixed		=  true;

        eyer2.transformation[0]	=  size / 1.55f;
        eyer2.transformation[1]	=  -size / 9f;
        eyer2.transformation[4]	=  eyer2.transformation[3]  =  0.85f;
        eyer2.color_fixed		=  true;



        // Hair

        hair.transformation[0]	=  size / 2.75f;
        hair.transformation[2]	=  90f;
        // The x origin comes from height and the y origin from width, paired with the 90 angle in
        // slot 2.
        hair.setOrigin(hair.getHeight() * 0.85f, hair.getWidth() / 2);
        hair.color_fixed		=  true;
    }



    /**
     * Returns 5.5 for the walk, where the duck returns 6.
     */
    @Override
    protected	float	getWalkFootDistanceFactor()	{	return	5.5f;	}

    @Override
    protected	float	getRunFootDistanceFactor()	{	return	4f;	}

    /**
     * Returns 4.5 for the fly foot offset, where the duck returns 3.
     */
    @Override
    protected	float	getFlyFootOffsetFactor()	{	return	4.5f;	}
}
