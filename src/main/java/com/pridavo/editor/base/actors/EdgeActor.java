/*
 * Holds an edge as a plain pair of start and stop vertex references with the Edge type; nothing
 * here renders or checks it.
 */
package com.pridavo.editor.base.actors;

import com.pridavo.actors.ActorBase;

public class EdgeActor implements EditorActor {
  /**
   * Either end stays null until its setter is called, and setters keep the given vertex object
   * itself.
   */
  protected VertexActor start, stop;

  @Override
  public ActorBase.TypeBase getType() {
    return Type.Edge;
  }

  public void setStart(VertexActor start) {
    this.start = start;
  }

  public VertexActor getStart() {
    return this.start;
  }

  public void setStop(VertexActor stop) {
    this.stop = stop;
  }

  public VertexActor getStop() {
    return this.stop;
  }
}
