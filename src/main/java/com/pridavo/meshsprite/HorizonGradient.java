/*
 * Draws a horizon as two quads that share the line y = 0, with a sky quad above and a ground quad
 * below. Each quad gets its own pair of vertex colors, so the batch blends them into a gradient.
 * setColor expands one color into two, and setTwoColors expands two into four.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;

public class HorizonGradient extends GradientBase {

  private HorizonGradient (float width, float height) {
    super(8, width, height);
  }

  public HorizonGradient (Texture texture, float width, float height) {
    this(width, height);
    setTexture(texture);
  }

  // Set four colors for the gradient (sky_top, sky_bottom, ground_top, ground_bottom)
  public void setFourColors (Color sky_top, Color sky_bottom, Color ground_top, Color ground_bottom) {
    setFourColors(sky_top.r, sky_top.g, sky_top.b, sky_top.a, sky_bottom.r, sky_bottom.g, sky_bottom.b, sky_bottom.a, ground_top.r, ground_top.g, ground_top.b, ground_top.a, ground_bottom.r, ground_bottom.g, ground_bottom.b, ground_bottom.a);
  }

  // Set four colors for the gradient (sky_top, sky_bottom, ground_top, ground_bottom)
  public void setFourColors (float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2, float r3, float g3, float b3, float a3, float r4, float g4, float b4, float a4) {
    float color_sky_top = toFloatColor(r1, g1, b1, a1);
    float color_sky_bottom = toFloatColor(r2, g2, b2, a2);
    float color_ground_top = toFloatColor(r3, g3, b3, a3);
    float color_ground_bottom = toFloatColor(r4, g4, b4, a4);
    // Vertices 0 and 1 lie on the horizon and 2 and 3 on the sky's top edge, while 4 and 5 form
    // the ground's bottom edge and 6 and 7 sit on the horizon again.
    vertices[2] = vertices[7] = color_sky_bottom;
    vertices[12] = vertices[17] = color_sky_top;
    vertices[22] = vertices[27] = color_ground_bottom;
    vertices[32] = vertices[37] = color_ground_top;
  }

  // Set two colors for the gradient (sky, ground)
  @Override
  public void setTwoColors (float r1, float g1, float b1, float a1, float r2, float g2, float b2, float a2) {
    // Each color is full at the horizon and has r, g and b halved at the far edge, with alpha
    // unchanged, so a sky of (1, 1, 1) gives 0.5 at the top.
    setFourColors(r1 * 0.5f, g1 * 0.5f, b1 * 0.5f, a1, r1, g1, b1, a1, r2, g2, b2, a2, r2 * 0.5f, g2 * 0.5f, b2 * 0.5f, a2);
    super.setTwoColors(r1, g1, b1, a1, r2, g2, b2, a2);
  }

  // Set the color and adapt the gradients accordingly
  @Override
  public void setColor (float r, float g, float b, float a) {
    // The ground is the sky color scaled by 0.65, so red 1.0 becomes 0.65 at the horizon and 0.325
    // at the bottom.
    setTwoColors(r, g, b, a, r * 0.65f, g * 0.65f, b * 0.65f, a);
  }

  @Override
  protected void updateRelativePositions () {
    relative_positions[0] = -width / 2.0f;
    relative_positions[1] = 0.0f;
    relative_positions[2] = width / 2.0f;
    relative_positions[3] = 0.0f;
    relative_positions[4] = width / 2.0f;
    relative_positions[5] = height / 2.0f;;
    relative_positions[6] = -width / 2.0f;
    relative_positions[7] = height / 2.0f;
    relative_positions[8] = -width / 2.0f;
    relative_positions[9] = -height / 2.0f;
    relative_positions[10] = width / 2.0f;
    relative_positions[11] = -height / 2.0f;
    relative_positions[12] = width / 2.0f;
    relative_positions[13] = 0.0f;
    relative_positions[14] = -width / 2.0f;
    relative_positions[15] = 0.0f;
  }

  /**
   * Left empty, so the texture coordinate array keeps its initial zeros and every vertex samples
   * coordinate (0, 0).
   */
  @Override
  protected void updateTextureCoordinates () {
  }
}
