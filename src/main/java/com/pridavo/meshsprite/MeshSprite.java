package com.pridavo.meshsprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.NumberUtils;

/**
 * Base for sprites drawn as raw quads through SpriteBatch; vertex count is padded to a multiple of
 * four.
 */
public abstract class MeshSprite {

  // Number of floats per vertex
  protected static final int VERTEX_SIZE = 5;

  // Position and dimensions
  protected Vector2 position = new Vector2();
  protected float scale_x = 1.0f, scale_y = 1.0f;
  protected float rotation;

  // Colors
  protected float r, g, b, a;

  // Texture and texture region
  protected Texture texture; // Texture, even when using texture region
  protected TextureRegion texture_region;
  protected float u, du, v, dv;

  // Vertices (x, y, color, texture_x, texture_y)
  protected int num_vertices;             // Number of vertices
  protected float[] relative_positions;   // Vertex positions relative to the position of the sprite and without rotation
  protected float[] texture_coordinates;  // Texture coordinates per vertex
  protected float[] vertices;             // Absolut positions of the vertices (x, y, color, texture_x, texture_y)
  protected int vertices_length;          // Number of floats in vertices

  // If we need to update any texture coordinates or positions
  protected int num_empty_vertices;
  protected boolean positions_dirty = true;
  protected boolean texture_coordinates_dirty = true;
  
  // Constructor
  public MeshSprite (int num_vertices) {
    
    // Create as many vertices as we need
    this.num_empty_vertices = (4 - num_vertices % 4) % 4;
    num_vertices += this.num_empty_vertices; // Pad with empty vertices at the end up to a multiple of four
    
    this.num_vertices = num_vertices;
    vertices_length = num_vertices * VERTEX_SIZE;
    relative_positions = new float[num_vertices * 2];
    texture_coordinates = new float[num_vertices * 2];
    vertices = new float[vertices_length];

    // Called from the constructor, so subclass overrides run before their own fields and
    // constructor body are set.
    setColor(1.0f, 1.0f, 1.0f ,1.0f);
  }
  
  public void update (float delta) {
  }

  public void draw (SpriteBatch sprite_batch) {
    // The batch takes these floats as quads, hence the padding to multiples of four.
    sprite_batch.draw(texture, getVertices(), 0, vertices_length);
  }

  public void draw (SpriteBatch sprite_batch, float alpha) {
    // Temporarily scales alpha and restores it, keeping the stored color unchanged after drawing.
    float orig_alpha = a;
    setColor(r, g, b, orig_alpha * alpha);
    draw(sprite_batch);
    setColor(r, g, b, orig_alpha);
  }
  
  public void setColor (Color color) {
    setColor(color.r, color.g, color.b, color.a);
  }
  
  public void setColor (float r, float g, float b, float a) {
    this.r = r;
    this.g = g;
    this.b = b;
    this.a = a;
    
    float color = toFloatColor(r, g, b, a);
    for (int i = 0; i < num_vertices; i++) {
      vertices[2 + i * VERTEX_SIZE] = color;
    }
  }
  
  public void setAlpha (float a) {
    setColor(r, g, b, a);
  }
  
  protected float toFloatColor (float r, float g, float b, float a) {
    // Packs ABGR into an int; components are expected in 0..1, since larger values spill into
    // neighbouring bytes.
    int int_bits = ((int)(255 * a) << 24) | ((int)(255 * b) << 16) | ((int)(255 * g) << 8) | ((int)(255 * r));
    return NumberUtils.intToFloatColor(int_bits);
  }

  protected float toFloatColor (Color color) {
    return toFloatColor(color.r, color.g, color.b, color.a);
  }

  public void setTexture (Texture texture) {
    setTexture(texture, 1.0f, 1.0f);
  }

  public void setTexture (Texture texture, float texture_scale_u, float texture_scale_v) {
    this.texture = texture;
    texture_region = null;
    u = 0.0f;
    // v starts at the bottom edge and dv is negative, so v + dv is the top; matches the region
    // layout below.
    v = texture_scale_v;
    du = texture_scale_u;
    dv = -texture_scale_v;
    updateTextureCoordinates();
    texture_coordinates_dirty = true;
  }

  public Texture getTexture () {
    return texture;
  }

  public void setTextureRegion (TextureRegion texture_region) {
    texture = texture_region.getTexture();
    this.texture_region = texture_region;
    u = texture_region.getU();
    du = texture_region.getU2() - u;
    // Uses V2 as v and a negative dv so vertex v runs bottom to top.
    v = texture_region.getV2();
    dv = texture_region.getV() - v;
    updateTextureCoordinates();
    texture_coordinates_dirty = true;
  }

  public TextureRegion getTextureRegion () {
    return texture_region;
  }

  private float[] getVertices () {
    // Texture coordinates are copied into the interleaved array only when flagged, and positions
    // are rebuilt lazily before drawing.
    if (texture_coordinates_dirty) {
      for (int i = 0; i < num_vertices; i++) {
        vertices[i * VERTEX_SIZE + 3] = texture_coordinates[i * 2 + 0];
        vertices[i * VERTEX_SIZE + 4] = texture_coordinates[i * 2 + 1];
      }
      texture_coordinates_dirty = false;
    }
    if (positions_dirty) {
      updateAbsolutePositions();
      positions_dirty = false;
    }
    return vertices;
  }

  // Do stuff to the texture coordinates of the mesh sprite after changing the texture
  protected abstract void updateTextureCoordinates ();

  // Do stuff to the absolute vertex positions (useful if we want to draw smth completely different)
  protected void updateAbsolutePositions () {
    float rad = rotation * MathUtils.degreesToRadians;
    float cos = MathUtils.cos(rad);
    float sin = MathUtils.sin(rad);
    float x, y;
    for (int i = 0; i < num_vertices; i++) {
      x = relative_positions[i * 2];
      y = relative_positions[i * 2 + 1];
      // Scale along the sprite's own axes first, then rotation, so uneven scales stay a rotated
      // rectangle.
      vertices[i * VERTEX_SIZE] = position.x + x * scale_x * cos - y * scale_y * sin;
      vertices[i * VERTEX_SIZE + 1] = position.y + x * scale_x * sin + y * scale_y * cos;
    }
  }

  public void setPosition (float x, float y) {
    position.set(x, y);
    positions_dirty = true;
  }

  public void setPosition (Vector2 p) {
    setPosition(p.x, p.y);
  }

  public Vector2 getPosition () {
    return position;
  }

  public float getX () {
    return position.x;
  }

  public float getY () {
    return position.y;
  }

  public void translate (float dx, float dy) {
    setPosition(position.x + dx, position.y + dy);
  }

  // rotation is in degrees and counter clockwise
  public void setRotation (float rotation) {
    this.rotation = rotation;
    positions_dirty = true;
  }

  public float getRotation () {
    return rotation;
  }

  public void setScale (float scale) {
    scale_y = scale;
    scale_x = scale;
    positions_dirty = true;
  }

  public void setScale (float scale_x, float scale_y) {
    this.scale_x = scale_x;
    this.scale_y = scale_y;
    positions_dirty = true;
  }

  public float getScaleX () {
    return scale_x;
  }

  public float getScaleY () {
    return scale_y;
  }
  
  // Calculate the maximum radius of a circle around the center of the sprite that includes the whole area that the sprite could cover with any rotation
  public float calculateRadius () {
    float max = 0, x, y;
    for (int i = 0; i < num_vertices; i++) {
      x = relative_positions[i * 2];
      y = relative_positions[i * 2 + 1];
      max = Math.max(max, (float)Math.sqrt(x * x + y * y));
    }
    return max;
  }
  
  // Get the largest size with the texture's aspect ratio that fits into a square of the given size
  private static Vector2 size_helper = new Vector2();
  protected Vector2 getFittedSize (float size) {
    
    // Correct for aspect ratio
    float aspect_ratio = 1.0f;
    if (texture_region != null) {
      aspect_ratio = (float)texture_region.getRegionWidth() / texture_region.getRegionHeight();
    } else if (texture != null) {
      aspect_ratio = (float)texture.getWidth() / texture.getHeight();
    }
    // E.g. aspect 2 with size 10 gives 10 by 5; aspect 0.5 gives 5 by 10.
    if (aspect_ratio >= 1.0f) {
      size_helper.x = size;
      size_helper.y = size / aspect_ratio;
    } else {
      size_helper.x = size * aspect_ratio;
      size_helper.y = size;
    }
    
    return size_helper;
  }

  public abstract float getWidth ();
  
  public abstract float getHeight ();

  // Getter for texture coordinates
  public float getU () { return u; }
  public float getU2 () { return u + du; }
  public float getV () { return v; }
  public float getV2 () { return v + dv; }
}
