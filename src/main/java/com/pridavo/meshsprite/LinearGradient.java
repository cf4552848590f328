/*
 * Draws one centered quad whose bottom two vertices take one color and top two another, so the
 * batch interpolates a vertical gradient.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LinearGradient extends GradientBase {

  private LinearGradient (float width, float height) {
    super(4, width, height);
  }

  public LinearGradient (Texture texture, float width, float height) {
    this(width, height);
    setTexture(texture);
  }

  public LinearGradient (TextureRegion texture_region, float width, float height) {
    this(width, height);
    setTextureRegion(texture_region);
  }

  // Set two colors for the gradient (bottom, top)
  @Override
  public void setTwoColors (float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
    float color_bottom = toFloatColor(r1, g1, b1, a1);
    float color_top = toFloatColor(r2, g2, b2, a2);
    // Entries 2 and 7 are the colors of vertices 0 and 1 at y = -height / 2, and entries 12 and 17
    // belong to vertices 2 and 3 on top.
    vertices[2] = vertices[7] = color_bottom;
    vertices[12] = vertices[17] = color_top;
    super.setTwoColors(r1, g1, b1, a1, r2, g2, b2, a2);
  }

  @Override
  protected void updateRelativePositions () {
    relative_positions[0] = -width / 2.0f;
    relative_positions[1] = -height / 2.0f;
    relative_positions[2] = width / 2.0f;
    relative_positions[3] = -height / 2.0f;
    relative_positions[4] = width / 2.0f;
    relative_positions[5] = height / 2.0f;;
    relative_positions[6] = -width / 2.0f;
    relative_positions[7] = height / 2.0f;

  }

  @Override
  protected void updateTextureCoordinates () {
    // Maps the quad to the whole texture or region. After setTexture(texture), v is 1 and dv is
    // -1, so the bottom edge samples v = 1 and the top edge v = 0.
    texture_coordinates[0] = u;
    texture_coordinates[1] = v;
    texture_coordinates[2] = u + du;
    texture_coordinates[3] = v;
    texture_coordinates[4] = u + du;
    texture_coordinates[5] = v + dv;;
    texture_coordinates[6] = u;
    texture_coordinates[7] = v + dv;
  }
}
