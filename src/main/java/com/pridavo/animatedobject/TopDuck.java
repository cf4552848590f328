/*
 * Configures a bird whose parts TopBird creates from regions prefixed "duck". It positions feet,
 * wings, head, eyes and hair as fractions of size and sets pivots for the wings and hair. It also
 * overrides three factor hooks with duck-specific constants.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TopDuck extends TopBird
{
    public	TopDuck(TextureAtlas texture_atlas, float size)
    {
        super(texture_atlas, size, "duck");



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
        // Both coordinates of the pivot derive from the width, at 75% and 15% of it; wing2 repeats
        // this with a -90 angle and slot 4 at -1.
        wing1.setOrigin(wing1.getWidth() * 0.75f, wing1.getWidth() * 0.15f);

        wing2.transformation[0]	=  size / 3f;
        wing2.transformation[1]	=  -size / 3.75f;
        wing2.transformation[2]	=  -90f;
        wing2.transformation[4]	=  -1f;
        wing2.setOrigin(wing2.getWidth() * 0.75f, wing2.getWidth() * 0.15f);



        // Head

        head.transformation[0]	=  size / 1.85f;


        // Eyes

        eyel1.transformation[0]	=  size / 1.8f;
        eyel1.transformation[1]	=  size / 7.5f;
        eyel1.color_fixed		=  true;

        eyel2.transformation[0]	=  size / 1.75f;
        eyel2.transformation[1]	=  size / 7.5f;
        // Slots 3 and 4 are both 0.85 for the second eye pieces.
        eyel2.transformation[4]	=  eyel2.transformation[3]  =  0.85f;
        eyel2.color_fixed		=  true;

        eyer1.transformation[0]	=  size / 1.8f;
        eyer1.transformation[1]	=  -size / 7.5f;
        eyer1.color_fixed		=  true;

        eyer2.transformation[0]	=  size / 1.75f;
        eyer2.transformation[1]	=  -size / 7.5f;
        eyer2.transformation[4]	=  eyer2.transformation[3]  =  0.85f;
        eyer2.color_fixed		=  true;



        // Hair

        hair.transformation[0]	=  size / 2.75f;
        hair.transformation[2]	=  90f;
        // Uses height for the x origin and width for the y origin, alongside the 90 angle in slot
        // 2.
        hair.setOrigin(hair.getHeight() * 0.85f, hair.getWidth() / 2);
        hair.color_fixed		=  true;
    }



    /**
     * Constant factors for the walk, run and fly feet; the duck uses 6, 4.5 and 3, where the hawk
     * uses 5.5, 4 and 4.5.
     */
    @Override
    protected	float	getWalkFootDistanceFactor()	{	return	6f;	}

    @Override
    protected	float	getRunFootDistanceFactor()	{	return	4.5f;	}

    @Override
    protected	float	getFlyFootOffsetFactor()	{	return	3f;	}
}
