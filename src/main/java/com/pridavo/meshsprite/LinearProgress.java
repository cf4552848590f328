/*
 * Holds the two quads of a straight progress bar, with vertices 0 to 3 in full_color and 4 to 7 in
 * background_color. Both start as the same centered rectangle, and a subclass moves their shared
 * edge to show progress.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public abstract class LinearProgress extends ProgressBase {

  private LinearProgress (float size) {
    super(8, size);
  }

  public LinearProgress (Texture texture, float size) {
    this(size);
    setTexture(texture);
  }

  public LinearProgress (TextureRegion texture_region, float size) {
    this(size);
    setTextureRegion(texture_region);
  }

  @Override
  public void setSize (float size) {
    super.setSize(size);
    // Each line sets one corner on both quads, so before any progress is applied the background
    // quad covers the same rectangle as the full quad.
    relative_positions[0] = relative_positions[8] = -half_width;
    relative_positions[1] = relative_positions[9] = -half_height;
    relative_positions[2] = relative_positions[10] = half_width;
    relative_positions[3] = relative_positions[11] = -half_height;
    relative_positions[4] = relative_positions[12] = half_width;
    relative_positions[5] = relative_positions[13] = half_height;;
    relative_positions[6] = relative_positions[14] = -half_width;
    relative_positions[7] = relative_positions[15] = half_height;
  }

  @Override
  public void setColor (float r, float g, float b, float a) {
    super.setColor(r, g, b, a);
    // This runs after the super call, so the vertices copy whatever full_color and
    // background_color hold once that call returns.
    setVertexColors();
  }

  @Override
  public void setColorWithoutBackground (float r, float g, float b, float a) {
    super.setColorWithoutBackground(r, g, b, a);
    setVertexColors();
  }

  private void setVertexColors () {
    for (int i = 0; i < 4; i++) {
      vertices[2 + i * VERTEX_SIZE] = full_color;
    }
    for (int i = 4; i < 8; i++) {
      vertices[2 + i * VERTEX_SIZE] = background_color;
    }
  }
}
