/*
 * Creates editor actors by type for the actor repository. Sprite-based actors get their regions
 * from the editor texture atlas.
 */
package com.pridavo.editor.base;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.actors.ActorBase;
import com.pridavo.actors.ActorFactoryBase;
import com.pridavo.editor.CowEditorRepository;
import com.pridavo.editor.base.actors.EditorActor;
import com.pridavo.editor.base.actors.PointActor;
import com.pridavo.editor.base.actors.PolygonActor;
import com.pridavo.editor.base.actors.VertexActor;
import com.pridavo.editor.base.actors.VertexSelection;
import com.pridavo.game.AssetRepository;

public class EditorActorFactory extends ActorFactoryBase {

	public EditorActorFactory(AssetRepository repository) {
		super(repository);
	}
	
	@Override
	public ActorBase create(ActorBase.TypeBase type) {
		TextureAtlas atlas = repository.getTextureAtlas(CowEditorRepository.TextureAtlasId.EDITOR);
		// The cast accepts only EditorActor.Type values; any other type throws ClassCastException.
		// The atlas is fetched on every call, even for Polygon.
		switch ((EditorActor.Type)type) {
		case Polygon:
			return new PolygonActor();
		case Vertex:
			return new VertexActor(atlas, "vertex", 0.5f);
		case VertexSelection:
			return new VertexSelection(atlas, "vertex_selected", 1);
		case Point:
			return new PointActor(atlas, "vertex", 1);
		}
		
		// Reached only by a constant without a case above.
		return null;
	}

}
