/*
 * Fills its parent and pins a vertical column of items to the right edge. The column sits on the
 * border patch with its right edge zeroed, so the background meets the screen edge. The background
 * is touchable and carries an empty click listener, so presses between items are handled here.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;

public class Sidebar extends Container<Actor> {
    private VerticalGroup items;

    public Sidebar(EditorUiStyle style) {
        items = new VerticalGroup();
        items.padRight(10);
        items.space(10);

        Container<VerticalGroup> background = new Container<>(items);

        NinePatch nine = style.createBackground();
        nine.setRightWidth(0f);
        background.setBackground(new NinePatchDrawable(nine));

        background.setTouchable(Touchable.enabled);
        background.addListener(new ClickListener() { });

        setActor(background);
        setFillParent(true);
        right();
    }

    /**
     * Callers add their buttons to this group. It spaces and pads them 10 units apart.
     */
    public VerticalGroup getItems() {
        return items;
    }
}
