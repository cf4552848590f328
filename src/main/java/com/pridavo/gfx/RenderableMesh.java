package com.pridavo.gfx;

import com.pridavo.graphicscontrol.MeshPainter;

// an object that can be rendered onto the screen using a mesh painter.
public interface RenderableMesh {
    /**
     * Render this object onto the screen
     * @param mesh_painter: painter to render the object with
     * @param delta: time passed since the last frame
     */
    public void render(MeshPainter mesh_painter, float delta);
    
    /**
     * Releases the resources this object holds; it should not be rendered afterwards.
     */
    public void dispose();
}
