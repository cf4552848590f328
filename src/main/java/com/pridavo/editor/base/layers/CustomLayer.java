/*
 * A layer that draws nothing and keeps the base class's input hooks, which consume no events.
 */
package com.pridavo.editor.base.layers;

import com.pridavo.graphicscontrol.GraphicsControl2d;

public class CustomLayer extends Layer {
  public CustomLayer() {
    super();
  }

  @Override
  public void render(GraphicsControl2d graphics_control, float delta) {}
}
