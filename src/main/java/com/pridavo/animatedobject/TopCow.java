/*
 * Configures a quadruped whose parts TopQuadruped creates from regions prefixed "cow". It
 * positions each inherited part as a fraction of size, sets pivots for the tail, ears and hair,
 * and marks most parts color_fixed. It also records the pupils' base offsets in separate fields.
 */
package com.pridavo.animatedobject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class TopCow extends TopQuadruped
{
    public	TopCow(TextureAtlas texture_atlas, float size)
    {
        // The superclass must run first because it creates hoof1, tongue, eyel1, ears and the
        // other fields written below.
        super(texture_atlas, size, "cow");


        // Hoofs

        hoof1.transformation[0]	=  size / 2.5f;
        hoof1.transformation[1]	=  size / 3.1f;
        hoof1.color_fixed	=  true;

        hoof2.transformation[0]	=  size / 2.5f;
        hoof2.transformation[1]	=  -size / 3.1f;
        hoof2.color_fixed	=  true;

        hoof3.transformation[0]	=  -size / 2.95f;
        hoof3.transformation[1]	=  size / 3.1f;
        hoof3.color_fixed	=  true;

        hoof4.transformation[0]	=  -size / 2.95f;
        hoof4.transformation[1]	=  -size / 3.1f;
        hoof4.color_fixed	=  true;



        // Tongue

        tongue.transformation[0]	=  size / 1.45f;
        tongue.color_fixed	=  true;



        // Nose

        nose.transformation[0]	=  size / 1.85f;
        nose.color_fixed	=  true;



        // Tail

        tail.setOrigin(tail.getWidth() - tail.getHeight() / 2, tail.getHeight() / 2);
        tail.transformation[0]	=  -size / 2.5f;
        tail.color_fixed	=  true;



        // Eyes

        eyel1.transformation[0]	=  size / 2.25f;
        eyel1.transformation[1]	=  size / 6.5f;
        eyel1.color_fixed	=  true;

        // Each chained assignment writes the pupil offset into the slot and the matching orig
        // field together, so both hold the same base value.
        eyel2.transformation[0]	=  eyel2_orig_x_transformation  =  size / 2.1f;
        eyel2.transformation[1]	=  eyel2_orig_y_transformation  =  size / 6.5f;
        eyel2.color_fixed	=  true;

        eyer1.transformation[0]	=  size / 2.25f;
        eyer1.transformation[1]	=  -size / 6.5f;
        eyer1.color_fixed	=  true;

        eyer2.transformation[0]	=  eyer2_orig_x_transformation  =  size / 2.1f;
        eyer2.transformation[1]	=  eyer2_orig_y_transformation  =  -size / 6.5f;
        eyer2.color_fixed	=  true;



        // Eyebrows

        eyebrow1.transformation[0]	=  size / 2.8f;
        eyebrow1.transformation[1]	=  size / 5.75f;
        eyebrow1.color_fixed	=  true;

        eyebrow2.transformation[0]	=  size / 2.8f;
        eyebrow2.transformation[1]	=  -size / 5.75f;
        // Only the negative-y eyebrow sets slot 4 to -1.
        eyebrow2.transformation[4]	=  -1f;
        eyebrow2.color_fixed	=  true;



        // Ears

        ear1.setOrigin(ear1.getWidth() / 2f, ear1.getWidth() / 2f);
        ear1.transformation[0]		=  size / 3f;
        ear1.transformation[1]		=  size / 3.2f;
        ear1.transformation[2]		=  -5;

        ear2.setOrigin(ear2.getWidth() / 2f,ear2.getHeight() - ear2.getWidth() / 2f);
        ear2.transformation[0]		=  size / 3f;
        ear2.transformation[1]		=  -size / 3.2f;
        ear2.transformation[2]		=  5;



        // Hair

        hair.transformation[0]	=  size / 4f;
        // Pivot at 85% of the width, vertically centred.
        hair.setOrigin(hair.getWidth() * 0.85f, hair.getHeight() / 2);
        hair.color_fixed	=  true;



        // Horns

        horns.transformation[0]	=  size / 3.5f;
        horns.color_fixed	=  true;



        // Body

        body.transformation[4]	=  0.9f;
    }
}
