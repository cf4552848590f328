/*
 * Shows a string-list property as a drop-down of its options and writes the chosen item back to
 * the property. setProperty loads the options, then calls refresh, which selects the property's
 * current value. Both steps run with update_parameter cleared, so selection changes raised while
 * loading are not written back as user choices.
 */
package com.pridavo.editor.base.properties.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.properties.StringListProperty;
import com.pridavo.editor.base.ui.EditorUiStyle;

public class StringListPropertyFormField extends PropertyFormField {
    private SelectBox<Object> selectbox;

    private StringListProperty<Object> parameter;

    /**
     * Checked by the change listener. It stays false until the first refresh completes.
     */
    protected boolean update_parameter;

    public StringListPropertyFormField(EditorUiStyle style) {
        selectbox = style.getSelectbox();

        add(selectbox).prefWidth(PREFERRED_WIDTH);

        selectbox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (update_parameter)
                    parameter.setValue(((SelectBox<Object>)actor).getSelected());
            }
        });
    }

    public void setProperty(StringListProperty<Object> parameter) {
        this.parameter = parameter;
        // Cleared before the options are replaced, because setItems can change the selection and
        // fire a change event.
        update_parameter = false;

        // Options are copied in order into a fresh Array on every call, replacing the previous
        // item list entirely.
        Object[] objects = parameter.getOptions();
        Array<Object> temp = new Array<>();
        for (int i = 0; i < objects.length; i++)
            temp.add(objects[i]);
        selectbox.setItems(temp);

        refresh();
    }

    @Override
    public void refresh() {
        update_parameter = false;
        parameter.read();
        selectbox.setSelected(parameter.getValue());
        update_parameter = true;
    }
}
