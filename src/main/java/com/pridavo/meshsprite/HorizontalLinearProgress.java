/*
 * Fills a bar from left to right: the full-colored quad and the background quad meet at an x set
 * by progress, and u is cut at the same point so the texture is not squeezed.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HorizontalLinearProgress extends LinearProgress {

  public HorizontalLinearProgress (Texture texture, float size) {
    super(texture, size);
  }

  public HorizontalLinearProgress (TextureRegion texture_region, float size) {
    super(texture_region, size);
  }

  @Override
  protected void updateAbsolutePositions () {
    // Maps progress 0..1 to -half_width..half_width, so 0.25 puts the split at -half_width / 2.
    float progress_x = half_width * (2 * progress - 1);
    relative_positions[2] = relative_positions[4] = progress_x;
    relative_positions[8] = relative_positions[14] = progress_x;
    super.updateAbsolutePositions();
    float progress_u = u + du * progress;
    // These go straight into vertices after the base pass because getVertices copies
    // texture_coordinates before positions. They are the inner-edge u values of vertices 1, 2, 4
    // and 7.
    vertices[8] = vertices[13] = progress_u;
    vertices[23] = vertices[38] = progress_u;
  }

  @Override
  protected void updateTextureCoordinates () {
    texture_coordinates[0] = texture_coordinates[6] = u;
    texture_coordinates[10] = texture_coordinates[12] = u + du;

    texture_coordinates[1] = texture_coordinates[3] = texture_coordinates[9] = texture_coordinates[11] = v;
    texture_coordinates[5] = texture_coordinates[7] = texture_coordinates[13] = texture_coordinates[15] = v + dv;
  }
}
