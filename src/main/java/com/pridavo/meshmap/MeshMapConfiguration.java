/*
 * Registry that subclasses fill with cell types and map layers, each keyed by a TypeBase. The maps
 * serve lookups by key, while the arrays keep registration order. Registering a key twice replaces
 * the map entry but appends to the array again.
 */
package com.pridavo.meshmap;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public abstract class MeshMapConfiguration
{
	
	public interface TypeBase
	{
		/**
		 * Matches the ordinal() of Java enums, so an enum can implement this.
		 */
		public int ordinal();
	}
	
	private ObjectMap<TypeBase, MeshMapCellType> cell_type_map = new ObjectMap<TypeBase, MeshMapCellType>();
	private Array<MeshMapCellType> cell_types = new Array<MeshMapCellType>();
	
	private ObjectMap<TypeBase, MeshMapLayer> layer_map = new ObjectMap<TypeBase, MeshMapLayer>();
	private Array<MeshMapLayer> layers = new Array<MeshMapLayer>();
	
	public void registerMapLayer (TypeBase type, MeshMapLayer layer)
	{
		layer_map.put(type, layer);
		layers.add(layer);
	}
	
	public MeshMapLayer getMapLayer (TypeBase type)
	{
		return layer_map.get(type);
	}
	
	public Array<MeshMapLayer> getMapLayers ()
	{
		return layers;
	}
	
	public void registerCellType (TypeBase type, MeshMapCellType cell_type)
	{
		cell_type_map.put(type, cell_type);
		cell_types.add(cell_type);
	}
	
	public MeshMapCellType getCellType (TypeBase type)
	{
		return cell_type_map.get(type);
	}
	
	public Array<MeshMapCellType> getCellTypes ()
	{
		return cell_types;
	}
	
	public TypeBase getType (MeshMapCellType cell_type)
	{
		// Reverse lookup by identity through a linear scan; returns null if the cell type was
		// never registered.
		return cell_type_map.findKey(cell_type, true);
	}
	
}
