/*
 * Image button that scales its sprite to fit a 60-unit box while keeping its aspect ratio. While
 * selected it dims slightly and pulses in size.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SidebarButton extends Image {
    private static final float MAX_SIZE = 60f;

    private boolean selected = false;

    private float pref_width;
    private float pref_height;

    public SidebarButton(Sprite sprite) {
        super(sprite);

        // Example: a 120 by 60 sprite has ratio 0.5, giving 60 by 30. A 60 by 120 sprite has ratio
        // 2, giving 30 by 60. A square sprite falls to the else branch and gets 60 by 60.
        float ratio = sprite.getHeight()/sprite.getWidth();
        if (ratio < 1) {
            pref_height = MAX_SIZE*ratio;
            pref_width = MAX_SIZE;
        } else {
            pref_width = MAX_SIZE/ratio;
            pref_height = MAX_SIZE;
        }

        // Centring the origin makes the selection pulse grow around the middle rather than from a
        // corner.
        setOrigin(pref_width/2, pref_height/2);
    }

    @Override
    public float getPrefWidth() {
        return pref_width;
    }

    @Override
    public float getPrefHeight() {
        return pref_height;
    }

    public void setSelected(boolean selected) {
        // Returns early when the state is unchanged, so a repeated select does not restart the
        // pulse.
        if (selected == this.selected)
            return;

        this.selected = selected;

        if (selected) {
            clearActions();
            // Alpha is set to 0.8 at once. The scale then loops 1 to 1.1 to 1, taking two seconds
            // per cycle.
            addAction(Actions.alpha(0.8f));
            addAction(
                Actions.forever(
                    Actions.sequence(
                        Actions.scaleTo(1.1f, 1.1f, 1f),
                        Actions.scaleTo(1f, 1f, 1f)
                    )
                )
            );
        } else {
            clearActions();
            // clearActions can stop the pulse mid-scale, so alpha and scale are reset directly.
            getColor().a = 1;
            setScale(1);
        }
    }

    public boolean isSelected() {
        return selected;
    }
}
