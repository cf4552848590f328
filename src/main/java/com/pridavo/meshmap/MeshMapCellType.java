/*
 * Plain mutable record of a cell type: its map layer, the actor type passed in as actor_type, and
 * another cell type under destroyable_to.
 */
package com.pridavo.meshmap;

import com.pridavo.actors.ActorBase;

public class MeshMapCellType
{
	
	// Various options per type
	public MeshMapLayer layer;
	public ActorBase.TypeBase default_actor_type;
	public MeshMapCellType destroyable_to;
	
	public MeshMapCellType (MeshMapLayer layer, ActorBase.TypeBase actor_type, MeshMapCellType destroyable_to)
	{
		this.layer = layer;
		default_actor_type = actor_type;
		this.destroyable_to = destroyable_to;
	}
}
