/*
 * Shows one rolling score digit through three stacked quads: a top band, a middle window and a
 * bottom band, with the outer edges faded to transparent. Each 0.1 of texture v is one digit.
 * setDigit sets a target offset, update moves progress toward 1, and updateTextureCoordinates
 * interpolates between start and target and rewrites v so the strip scrolls.
 */
package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Texture;

public class HighscoreDigit extends MeshSprite {

  // Fade out colors at beginning and end
  private static final float FADE_OUT_COLOR = 0.75f;
  private static final float FADE_OUT_ALPHA = 0.0f;

  /**
   * height is the full span including both bands, twice the height passed in.
   */
  private float width, height; // Total size
  
  // Current progress state
  private int digit = 0;            // The digit we are currently at (0-9)
  private float progress = 0.0f;  // Progress from digit to target (0 to 1)
  private float y_end = 0.0f;     // The y-coordinate we are animating to
  private float y_start = 0.0f;   // The y-coordinate we start at
  private float y_current = 0.0f; // The current y-coordinate
  
  /**
   * Share of a roll completed per unit of delta: 1.0 with delta 0.25 finishes a roll in four
   * updates.
   */
  private float speed = 1.0f;
  
  private HighscoreDigit (float width, float height) {
    super(12);
    
    this.width = width;
    this.height = height * 2;
    
    // From here height is a quarter of the full span, so the bands run 2h..h, h..-h and -h..-2h
    // around the origin.
    height /= 2;
    
    relative_positions[0] = width;
    relative_positions[1] = 2 * height;
    relative_positions[2] = 0;
    relative_positions[3] = 2 * height;
    relative_positions[4] = 0;
    relative_positions[5] = height;
    relative_positions[6] = width;
    relative_positions[7] = height;
    relative_positions[8] = width;
    relative_positions[9] = height;
    relative_positions[10] = 0;
    relative_positions[11] = height;
    relative_positions[12] = 0;
    relative_positions[13] = -height;
    relative_positions[14] = width;
    relative_positions[15] = -height;
    relative_positions[16] = width;
    relative_positions[17] = -height;
    relative_positions[18] = 0;
    relative_positions[19] = -height;
    relative_positions[20] = 0;
    relative_positions[21] = -2 * height;
    relative_positions[22] = width;
    relative_positions[23] = -2 * height;
  }

  public HighscoreDigit (Texture texture, float width, float height) {
    this(width, height);
    setTexture(texture);
  }
  
  public void update (float delta) {
    if (progress < 1.0f) {
      progress = Math.min(1.0f, progress + speed * delta);
      updateTextureCoordinates();
    }
  }
  
  protected void updateTextureCoordinates () {
    y_current = y_start * (1.0f - progress) + y_end * progress;

    // The window shows y_current to y_current + 0.1, the top band shows the tenth before it and
    // the bottom band the tenth after it.
    texture_coordinates[1] = texture_coordinates[3] = y_current - 0.1f;
    texture_coordinates[11] = texture_coordinates[9] = texture_coordinates[7] = texture_coordinates[5] = y_current;
    texture_coordinates[19] = texture_coordinates[17] = texture_coordinates[15] = texture_coordinates[13] = y_current + 0.1f;
    texture_coordinates[21] = texture_coordinates[23] = y_current + 0.2f;
    
    // Right-edge vertices get u = 1 and left-edge ones keep the array's initial 0, so u and du are
    // ignored.
    for (int i = 0; i < num_vertices; i++) {
      if (relative_positions[i * 2 + 0] > 0) {
        texture_coordinates[i * 2] = 1.0f;
      }
    }
    
    texture_coordinates_dirty = true;
  }
  
  @Override
  public void setColor (float r, float g, float b, float a) {
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
    
    float color = toFloatColor(r, g, b, a);
    float faded_color = toFloatColor(r * FADE_OUT_COLOR, g * FADE_OUT_COLOR, b * FADE_OUT_COLOR, a * FADE_OUT_ALPHA);
    
    // Vertices 0, 1, 10 and 11 form the outer edges, and alpha 0 there fades the bands out.
    vertices[57] = vertices[52] = vertices[7] = vertices[2] = faded_color;
    
    for (int i = 2; i < num_vertices - 2; i++) {
      vertices[2 + i * VERTEX_SIZE] = color;
    }
  }
  
  public void setDigit (int digit) {
    if (digit == this.digit) {
      return;
    }
    
    // Starting from y_current lets a new digit interrupt a running roll without a jump.
    y_start = y_current;
    // Lower digits roll forward through the wrap: going from 8 to 2 adds (2 + 10 - 8) * 0.1 = 0.6,
    // passing 9, 0 and 1, so y_end only grows.
    if (digit < this.digit) {
      y_end += (digit + 10 - this.digit) * 0.1f;
    } else {
      y_end += (digit - this.digit) * 0.1f;
    }
    this.digit = digit;
    progress = 0.0f;
  }
  
  public void finishAnimation () {
    if (progress < 1.0f) {
      progress = 1.0f;
      updateTextureCoordinates();
    }
  }
  
  public void reset () {
    digit = 0;
    progress = 0.0f;
    y_end = y_start = y_current = 0.0f;
    updateTextureCoordinates();
  }
  
  public void setSpeed (float speed) {
    this.speed = speed;
  }

  @Override
  public float getWidth () {
    return width;
  }

  @Override
  public float getHeight () {
    return height;
  }
}
