/*
 * Clamps a proportional camera's zoom to a range and its position to a bounds rectangle. It
 * reclamps after each zoom change, position change and update, so no path leaves the view outside
 * the bounds.
 */
package com.pridavo.editor.base;

import com.badlogic.gdx.math.Rectangle;
import com.pridavo.gfx.ProportionalCamera;

public class EditorCamera extends ProportionalCamera {
	
	public static final float DEFAULT_MIN_ZOOM = 0.75f;
	public static final float DEFAULT_MAX_ZOOM = 3f;
	
	private float zoom_min = DEFAULT_MIN_ZOOM;
	private float zoom_max = DEFAULT_MAX_ZOOM;
	
	/**
	 * Held by reference; the editor's init sets it to its own bounding rectangle.
	 */
	private Rectangle bounds_rectangle;
	
	public EditorCamera(float min_viewport_width, float min_viewport_height) {
		super(min_viewport_width, min_viewport_height);
	}
	
	public void setZoomMin(float zoom_min) {
		this.zoom_min = zoom_min;
	}
	
	public void setZoomMax(float zoom_max) {
		this.zoom_max = zoom_max;
	}
	
	public void setBounds(Rectangle bounds) {
		this.bounds_rectangle = bounds;
	}
	
	@Override
	public void setZoom(float zoom) {
		// A request of 3.4 becomes 3, and 0.5 becomes 0.75 with the default limits.
		zoom = Math.max(zoom, zoom_min);
		zoom = Math.min(zoom, zoom_max);
		
		super.setZoom(zoom);
		
		setPosition(camera.position.x, camera.position.y); //To limit camera
		limitPositionToRectangle(bounds_rectangle);
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		limitPositionToRectangle(bounds_rectangle);
	}
	
	@Override
	public void update() {
		// Clamps before the base update, so the matrices are built from the limited position.
		limitPositionToRectangle(bounds_rectangle);
		super.update();
	}

}
