/*
 * Shows a float property as a horizontal slider with a right-aligned text field beside it, and
 * writes slider moves back into the property. setProperty must run before refresh, because refresh
 * reads from the stored property. Both methods clear update_parameter while they push values into
 * the slider. The slider's change listener then only updates the text, and does not write the same
 * value straight back into the property.
 */
package com.pridavo.editor.base.properties.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.pridavo.editor.base.properties.FloatProperty;
import com.pridavo.editor.base.ui.EditorUiStyle;

public class FloatPropertyFormField extends PropertyFormField {
    private static final float PREFERRED_TEXT_WIDTH = 80f;
    private static final float SPACING = 5f;

    private TextField text;
    private Slider slider;

    private FloatProperty parameter;

    /**
     * Stays false until the first refresh finishes, so no slider event can write to a property
     * before one has been read.
     */
    private boolean update_parameter = false;

    public FloatPropertyFormField(EditorUiStyle style) {
        // The 0..10 range and step 1 stay for an unlimited property; setProperty applies a limited
        // property's limits and step.
        slider = style.getSlider(0, 10, 1);
        text = style.getTextField();
        text.setAlignment(Align.right);
        text.setDisabled(false);

        // The slider takes whatever width the text field leaves: 260 - 80 - 5 = 175, so slider,
        // padding and text add up to the shared preferred width of 260.
        add(slider).padRight(SPACING).width(PREFERRED_WIDTH-PREFERRED_TEXT_WIDTH-SPACING);
        add(text).width(PREFERRED_TEXT_WIDTH);

        slider.addListener(new SliderChangedListener());
    }

    public void setProperty(FloatProperty parameter) {
        // Cleared before the new property is stored. If setRange moved the slider's value, the
        // change event would otherwise write the old slider value into the new property.
        update_parameter = false;
        this.parameter = parameter;

        if (parameter.isLimited()) {
            slider.setRange(parameter.getLowerLimit(), parameter.getUpperLimit());
            slider.setStepSize(parameter.getStepSize());
        }

        refresh();
    }

    @Override
    public void refresh() {
        update_parameter = false;
        parameter.read();
        slider.setValue(parameter.getValue());
        text.setText(String.valueOf(parameter.getValue()));
        update_parameter = true;
    }

    public class SliderChangedListener extends ChangeListener {

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // The text follows the slider even while update_parameter is false, which is how
            // refresh's setValue also updates the label.
            text.setText(String.valueOf(((Slider)actor).getValue()));
            if (update_parameter)
                parameter.setValue(((Slider)actor).getValue());
        }
    }
}
