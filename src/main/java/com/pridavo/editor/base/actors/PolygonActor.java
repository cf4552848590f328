/*
 * Models an editable polygon as an ordered vertex list plus a parallel list holding each vertex's
 * own position vector, so the hull follows vertex moves without copying. Every add, insert, remove
 * and reverse here changes both arrays at the same index, which moveVerticesBy and getHullFloats
 * rely on. Winding can be forced counter-clockwise, and the hull is exposed as vectors, flat
 * floats or a point-in-polygon test.
 */
package com.pridavo.editor.base.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorBase;
import com.pridavo.editor.base.objects.PolygonObject;

public class PolygonActor implements EditorActor, PolygonObject {
  public Array<VertexActor> vertices = new Array<VertexActor>();
  /**
   * Stores the very Vector2 objects returned by each vertex's getPosition; the methods here keep
   * index i aligned with vertices index i.
   */
  public Array<Vector2> vertex_positions = new Array<Vector2>();

  private Object user_object;

  @Override
  public ActorBase.TypeBase getType() {
    return Type.Polygon;
  }

  public void addVertex(VertexActor vertex) {
    vertices.add(vertex);
    vertex_positions.add(vertex.getPosition());
  }

  public void addVertex(VertexActor vertex, float x, float y) {
    vertex.setPosition(x, y);
    addVertex(vertex);
  }

  public void addVertexAfter(VertexActor existing_vertex, VertexActor new_vertex) {
    // Identity comparison, so only this exact vertex object matches, not an equal one.
    int index = vertices.indexOf(existing_vertex, true);
    if (index == -1) {
      Gdx.app.log("Editor", "Vertex is not part of this Polygon!");
      return;
    }

    // Inserting at index+1 puts the new vertex right after the existing one; after the last vertex
    // it appends, so the new edge closes back to the first.
    vertices.insert(index + 1, new_vertex);
    vertex_positions.insert(index + 1, new_vertex.getPosition());
  }

  public void removeVertex(VertexActor active_vertex) {
    int index = vertices.indexOf(active_vertex, true);
    if (index >= 0) {
      vertices.removeIndex(index);
      vertex_positions.removeIndex(index);
    }
  }
  
  public void ensureCounterClockwise() {
      if (this.isClockwise()) {
          vertex_positions.reverse();
          vertices.reverse();
      }
  }

  /**
   * Sums (x2-x1)*(y2+y1) over every edge, including the wrap from last to first; e.g.
   * (0,0),(0,1),(1,1),(1,0) gives 0+2+0+0=2, so it is clockwise. A zero total also counts as
   * clockwise, and two or fewer points never do.
   */
  public boolean isClockwise() {
      if (vertex_positions.size <= 2)
          return false;

      float area = 0;

      for (int i = 0; i < vertex_positions.size; i++) {
          Vector2 p1 = vertex_positions.get(i % vertex_positions.size);
          Vector2 p2 = vertex_positions.get((i + 1) % vertex_positions.size);
          area += (p2.x - p1.x) * (p2.y + p1.y);
      }

      return area >= 0;
  }

  public void clear() {
    vertices.clear();
    vertex_positions.clear();
  }

  public Array<VertexActor> getVertices() {
    return vertices;
  }

  @Override
  public Vector2[] getHull() {
    return vertex_positions.toArray(Vector2.class);
  }

  public float[] getHullFloats() {
    // Layout is x0,y0,x1,y1,..., so three vertices give a six-element array.
    float[] hull_float_array = new float[vertex_positions.size * 2];

    for (int v = 0; v < vertex_positions.size; v++) {
      hull_float_array[2 * v] = vertex_positions.get(v).x;
      hull_float_array[2 * v + 1] = vertex_positions.get(v).y;
    }

    return hull_float_array;
  }

  public boolean isPointInside(Vector2 point) {
    return Intersector.isPointInPolygon(vertex_positions, point);
  }

  /**
   * Offsets go through each vertex's setPosition, so vertex images move too and the shared vectors
   * update the hull in place.
   */
  public void moveVerticesBy(float dx, float dy) {
    for (int v = 0; v < vertex_positions.size; v++) {
      Vector2 position = vertex_positions.get(v);
      vertices.get(v).setPosition(position.x + dx, position.y + dy);
    }
  }

  @Override
  public void setUserObject(Object user_object) {
    this.user_object = user_object;
  }

  @Override
  public Object getUserObject() {
    return user_object;
  }
}
