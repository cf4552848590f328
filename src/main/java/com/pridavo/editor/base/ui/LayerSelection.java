/*
 * Window with a fixed 300 by 150 scrollable list of layers. While the mouse hovers over the
 * window, the list holds the stage's scroll focus so the wheel scrolls it; leaving the window
 * clears that focus. init fills the list. getSelectedLayer and setLayer then read and move its
 * selection.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.layers.Layer;

public class LayerSelection extends Window {
    private List<Layer> list;

    public LayerSelection(EditorUiStyle style, String title) {
        super(title, style.getDefaultWindowStyle());

        list = new List<>(style.getListStyle());
        ScrollPane scrollpane = new ScrollPane(list, style.getScrollPaneStyle());
        // Keeps the scroll bar drawn at all times instead of fading it out when idle.
        scrollpane.setFadeScrollBars(false);

        add(scrollpane).height(150f).width(300f);

        addListener(new InputListener() {

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // In scene2d, enter and exit report pointer -1 for plain mouse hover. This skips
                // events caused by touches or pressed buttons.
                if (pointer == -1) {
                    getStage().setScrollFocus(null);
                }
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
                if (pointer == -1) {
                    getStage().setScrollFocus(list);
                }
            }

        });
    }

    public void init(Array<Layer> layers) {
        list.setItems(layers);
    }

    public Layer getSelectedLayer() {
        return list.getSelected();
    }

    public void setLayer(Layer layer) {
        // Compares by identity. Reselecting the current layer returns early and changes nothing.
        if (layer == list.getSelected())
            return;

        Array<Layer> items = list.getItems();
        // Uses an identity search. A layer not in the list gives index -1, which List treats as
        // clearing the selection.
        list.setSelectedIndex(items.indexOf(layer, true));
    }
}
