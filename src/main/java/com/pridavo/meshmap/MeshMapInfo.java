/*
 * Stores a map's cell types in one flat array in column order, along with its dimensions and cell
 * size. create fills a grid with a single type, using a cell size of 2 unless one is given.
 */
package com.pridavo.meshmap;

import com.badlogic.gdx.utils.Array;

public class MeshMapInfo
{
	
	private static final float DEFAULT_CELL_SIZE = 2f;
	
	private float cell_size;
	private int width;
	private int height;
	protected Array<MeshMapCellType> cells;
	
	protected MeshMapInfo ()
	{
		
	}
	
	public MeshMapInfo (MeshMapCellType[][] cells_array, float cell_size)
	{
		// Copy
		width = cells_array.length;
		// Height comes from the first column, so the input must be non-empty and every column
		// equally long.
		height = cells_array[0].length;
		cells = new Array<MeshMapCellType>(width * height);
		for (int cx = 0; cx < width; cx++)
		{
			for (int cy = 0; cy < height; cy++)
			{
				cells.add(cells_array[cx][cy]);
			}
		}
		
		this.cell_size = cell_size;
	}
	
	public static MeshMapInfo create (int width, int height, MeshMapCellType type)
	{
		return create(width, height, type, DEFAULT_CELL_SIZE);
	}
	
	public static MeshMapInfo create (int width, int height, MeshMapCellType type, float cell_size)
	{
		MeshMapCellType[][] terrain_cells = new MeshMapCellType[width][height];
		
		for (int cx = 0; cx < width; cx++)
		{
			for (int cy = 0; cy < height; cy++)
			{
				terrain_cells[cx][cy] = type;
			}
		}
		
		return new MeshMapInfo(terrain_cells, cell_size);
	}
	
	public int getWidth ()
	{
		return width;
	}
	
	public int getHeight ()
	{
		return height;
	}
	
	public MeshMapCellType getCell (int cx, int cy)
	{
		// Index is height*cx+cy: with height 5, cell (2,3) is entry 13.
		return cells.get(height * cx + cy);
	}
	
	public void setCell (int cx, int cy, MeshMapCellType type)
	{
		cells.set(height * cx + cy, type);
	}
	
	public float getCellSize ()
	{
		return cell_size;
	}
	
}
