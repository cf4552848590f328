package com.pridavo.editor.base.layers.point;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Scene actor of a point handle, sized to its sprite; the selected handle is drawn tinted.
 */
public class PointActor extends Image {

	public PointActor(Sprite sprite) {
		super(sprite);
	}

	public void setSelected(boolean selected) {
		// The actor colour multiplies the sprite, so WHITE shows it unchanged and ORANGE tints it.
		setColor(selected ? Color.ORANGE : Color.WHITE);
	}
}
