/*
 * Shows one object's properties as a table, one row per property with a name label and an editor
 * picked by the property's type. setProperties rebuilds every row from scratch, or hides the
 * window when there is nothing to show. refresh asks each kept field to reread its property. Only
 * float and string-list properties get an editor; other types get a label alone. hasProperties
 * counts editors, not rows.
 */
package com.pridavo.editor.base.properties.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.properties.FloatProperty;
import com.pridavo.editor.base.properties.Properties;
import com.pridavo.editor.base.properties.Property;
import com.pridavo.editor.base.properties.StringListProperty;
import com.pridavo.editor.base.ui.EditorUiStyle;

public class PropertiesWindow extends Window {
    protected EditorUiStyle style;

    /**
     * Holds only the editor fields built by the last setProperties call, so refresh never reaches
     * rows of a previous object.
     */
    private Array<PropertyFormField> fields = new Array<>();

    public PropertiesWindow(EditorUiStyle style) {
        super("Properties", style.getDefaultWindowStyle());
        this.style = style;
        // Passing null here makes the window start hidden, with the plain "Properties" title.
        setProperties(null);
    }

    public void setProperties(Properties<?> properties) {
        // Both the table cells and the field list are cleared, so a second call does not stack
        // rows or keep stale fields.
        clearChildren();
        fields.clear();

        // A Properties wrapper whose object is null is handled the same as no wrapper at all.
        if (properties == null || properties.getObject() == null) {
            getTitleLabel().setText("Properties");
            setVisible(false);
            return;
        }
        getTitleLabel().setText("Properties: "+properties.getTitle());

        Array<Property> property_values = properties.getProperties();

        for (Property property : property_values) {
            row().pad(5f);
            add(style.getLabel(property.getName())).width(100);

            if (property instanceof FloatProperty) {
                FloatProperty float_param = (FloatProperty)property;

                FloatPropertyFormField form = new FloatPropertyFormField(style);
                form.setProperty(float_param);
                add(form);

                fields.add(form);
            } else if (property instanceof StringListProperty) {
                // The cast to an Object element type matches what
                // StringListPropertyFormField.setProperty accepts.
                StringListProperty<Object> string_property = (StringListProperty<Object>)property;

                StringListPropertyFormField form = new StringListPropertyFormField(style);
                form.setProperty(string_property);

                add(form).align(Align.right);

                fields.add(form);
            }
        }
        // pack sizes the window to the new rows, and toFront raises it above the other stage
        // actors.
        pack();
        setVisible(true);
        toFront();
    }

    /**
     * Refreshes the form fields. This causes fields to read the
     * value of the property and then update themselves to show
     * the new value.
     */
    public void refresh() {
        for (PropertyFormField field : fields)
            field.refresh();
    }

    public boolean hasProperties() {
        // True only if at least one float or string-list property produced an editor.
        return fields.size > 0;
    }
}
