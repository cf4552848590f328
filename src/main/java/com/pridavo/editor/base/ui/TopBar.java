/*
 * Top-left bar holding a row of actors supplied by the caller, spaced 10 apart. It uses the same
 * touchable background set-up as the other bars, but zeroes the top edge of the border patch so
 * the bar meets the top of the screen.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.Editor;
import com.pridavo.editor.base.EditorUI;

public class TopBar extends Container<Actor> {
    private HorizontalGroup items;

    public TopBar(EditorUiStyle style, Editor editor, EditorUI editor_ui) {
        items = new HorizontalGroup();
        items.space(10);

        Container<HorizontalGroup> background = new Container<>(items);

        NinePatch nine =  style.createBackground();
        nine.setTopHeight(0f);
        background.setBackground(new NinePatchDrawable(nine));

        background.setTouchable(Touchable.enabled);
        background.addListener(new ClickListener() { });

        setActor(background);
        setFillParent(true);
        left().top().padLeft(20f);
    }

    /**
     * Replaces every actor in the row. Unlike ToolBar.setLayerTools, a null array is not checked
     * for, and the loop needs a non-null array.
     */
    public void setButtons(Array<Actor> actors) {
        items.clear();

        for (Actor actor : actors)
            items.addActor(actor);
    }
}
