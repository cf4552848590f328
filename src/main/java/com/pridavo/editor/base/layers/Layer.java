/*
 * Base for editor layers: subclasses must render and may override the input hooks, each returning
 * true when it consumed the event and false by default. An optional LayerUi supplies the sidebar
 * buttons and is shown or hidden along with the layer.
 */
package com.pridavo.editor.base.layers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.ui.SidebarButton;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public abstract class Layer {
  protected boolean show_outlines = true;
  protected LayerUi ui;
  /**
   * Returned by toString, so anything printing a layer shows this name.
   */
  protected String name = "unnamed layer";

  public boolean outlinesShown() {
    return show_outlines;
  }

  public void showOutlines(boolean show) {
    show_outlines = show;
  }

  public abstract void render(GraphicsControl2d graphics_control, float delta);

  public void onResize(int width, int height, float aspect_ratio) {}

  public boolean clickAt(Vector2 point) {
    return false;
  }

  public boolean touchDownAt(Vector2 point) {
    return false;
  }

  public boolean panTo(Vector2 point) {
    return false;
  }

  public boolean panBy(float x, float y) {
    return false;
  }

  public boolean panStoppedAt(Vector2 point) {
    return false;
  }

  public boolean numberKeyPressed(int number) {
    return false;
  }

  public boolean keyDown(int keyCode) {
      return false;
  }

  public void setUI(LayerUi ui) {
    this.ui = ui;
  }

  public void setName(String name) {
      this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }

  public Array<SidebarButton> getMainButtons() {
    // Null when no UI has been set, so callers must check before iterating.
    if (ui != null) return ui.getMainButtons();

    return null;
  }

  public void showUi(boolean show) {
    // Without a UI this call does nothing.
    if (ui != null) {
      if (show) ui.show();
      else ui.hide();
    }
  }
}
