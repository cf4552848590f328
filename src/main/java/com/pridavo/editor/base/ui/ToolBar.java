/*
 * Bottom-left bar with a fixed layers button followed by a slot for the current layer's tool
 * buttons. Clicking the layers button calls the editor UI's toggleLayerSelection. setLayerTools
 * replaces the slot's contents, and clearLayerTools empties it. The background uses the border
 * patch with its bottom edge zeroed, is touchable, and carries an empty click listener, so presses
 * between buttons are handled by the bar.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.EditorUI;

public class ToolBar extends Container<Actor> {
    private EditorUI ui;
    /**
     * The tool buttons sit in this nested group after the layers button. Replacing the tools never
     * moves or removes that button.
     */
    private HorizontalGroup layer_tools;
    private HorizontalGroup items;

    public ToolBar(EditorUiStyle style, EditorUI editor_ui) {
        ui = editor_ui;

        items = new HorizontalGroup();
        items.space(10);
        items.padTop(-8);

        final Actor layer_button = style.createLayersButton();
        layer_button.addListener(new ClickListener() {

            @Override
            public void clicked(InputEvent event, float x, float y) {
                ui.toggleLayerSelection();
            }
        });
        items.addActor(layer_button);

        layer_tools = new HorizontalGroup();
        layer_tools.space(10f);
        items.addActor(layer_tools);

        Container<HorizontalGroup> background = new Container<>(items);

        NinePatch nine =  style.createBackground();
        nine.setBottomHeight(0f);
        background.setBackground(new NinePatchDrawable(nine));

        background.setTouchable(Touchable.enabled);
        background.addListener(new ClickListener() { });

        setActor(background);
        setFillParent(true);
        // The bar anchors to the bottom-left corner, 20 units in from the left edge, with a fixed
        // height of 80.
        left().bottom().padLeft(20f).height(80f);
    }

    public void setLayerTools(Array<SidebarButton> actors) {
        layer_tools.clear();

        // Passing null just leaves the slot empty, the same as clearLayerTools.
        if (actors != null) {
            for (Actor actor : actors)
                layer_tools.addActor(actor);
        }
    }

    public void clearLayerTools() {
        layer_tools.clear();
    }
}
