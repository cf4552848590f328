/*
 * Gives every editor actor one of five kinds through the nested Type enum.
 */
package com.pridavo.editor.base.actors;

import com.pridavo.actors.ActorBase;

public interface EditorActor extends ActorBase {
    enum Type implements TypeBase {
        Vertex,
        Edge,
        Polygon,
        VertexSelection,
        Point,
    }
}
