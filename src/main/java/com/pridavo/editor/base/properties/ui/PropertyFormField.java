/*
 * Base table for property editors, giving them a common preferred width and a refresh hook that
 * rereads their property.
 */
package com.pridavo.editor.base.properties.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public abstract class PropertyFormField extends Table {
    protected static final float PREFERRED_WIDTH = 260f;

    public abstract void refresh();
}
