/*
 * A full-size scene2d Stack whose visibility is switched through actions, with subclasses
 * supplying the sidebar buttons.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.ui.SidebarButton;

public abstract class LayerUi extends Stack {
    public LayerUi() {
        super();
        this.setFillParent(true);
        this.setVisible(true);
    }

    public void hide() {
        // Queued as an action, so visibility changes when the stage next acts rather than
        // immediately.
        this.addAction(Actions.visible(false));
    }

    public void show() {
        this.addAction(Actions.visible(true));
    }

    public abstract Array<SidebarButton> getMainButtons();
}
