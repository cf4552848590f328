/*
 * Tile grid over a world rectangle. init reads a MeshMapInfo to size the rectangle as cells times
 * cell size, builds a slightly larger containment rectangle and clamp bounds, then sets up the
 * renderer and the optional border. Position lookups divide by cell size and clamp to the grid, so
 * points off the map resolve to edge cells. Cell changes go through setCellTypeAt so the renderer
 * can refresh vertices. Per-frame update and the bottom and top mesh passes just forward to the
 * renderer.
 */
package com.pridavo.meshmap;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.graphicscontrol.MeshPainter;

public class MeshMap
{
	
	/**
	 * World units added on every side for contains: a 10x10 map of 2-unit cells spans 0..20, but
	 * contains accepts -2..22.
	 */
	protected static final float INSIDE_CHECK_MARGIN = 2f;
	
	protected MeshMapConfiguration config;
	protected MeshMapBorder border;
	protected MeshMapRenderer renderer;
	
	protected Rectangle rectangle = new Rectangle();
	protected Rectangle rectangle_check_inside = new Rectangle();
	protected Vector2 center = new Vector2();
	
	protected float cell_size;
	protected int num_cells_x;
	protected int num_cells_y;
	/**
	 * Highest valid cell index, never below 0, so clamp still gets an ordered range for an empty
	 * map.
	 */
	protected int num_cells_x_check_max;
	protected int num_cells_y_check_max;
	
	/**
	 * Shared result vector for the coordinate converters.
	 */
	protected Vector2 position_helper = new Vector2();
	
	private MeshMapInfo map_info;
	
	protected MeshMap ()
	{
		
	}
	
	public MeshMap (MeshMapConfiguration config, MeshMapRenderer renderer, MeshMapBorder border)
	{
		this.config = config;
		this.renderer = renderer;
		this.border = border;
	}
	
	/**
	 * Must run before any cell query, since cell_size and the clamp bounds stay zero until then.
	 */
	public void init (MeshMapInfo map_info)
	{
		this.map_info = map_info;
		
		float width = map_info.getWidth() * map_info.getCellSize();
		float height = map_info.getHeight() * map_info.getCellSize();
		rectangle.set(0, 0, width, height);
		rectangle_check_inside.set(-INSIDE_CHECK_MARGIN, -INSIDE_CHECK_MARGIN, width + 2 * INSIDE_CHECK_MARGIN,
				height + 2 * INSIDE_CHECK_MARGIN);
		rectangle.getCenter(center);
		
		if (border != null)
		{
			border.setMapRectangle(rectangle);
		}
		
		cell_size = map_info.getCellSize();
		num_cells_x = map_info.getWidth();
		num_cells_x_check_max = Math.max(0, num_cells_x - 1);
		num_cells_y = map_info.getHeight();
		num_cells_y_check_max = Math.max(0, num_cells_y - 1);
		
		renderer.init(map_info);
		
		if (border != null)
		{
			border.setMapRectangle(rectangle);
		}
	}
	
	public MeshMapConfiguration getConfig ()
	{
		return config;
	}
	
	public void update (float delta)
	{
		renderer.update(delta);
		
	}
	
	public void renderBorder (SpriteBatch sprite_batch)
	{
		// Unlike init, this does not check for a null border.
		border.draw(sprite_batch);
	}
	
	public void renderBottomMeshes (MeshPainter mesh_painter)
	{
		renderer.renderGroundMeshes(mesh_painter, false);
		renderer.renderBorderMeshes(mesh_painter, false);
	}
	
	public void renderTopMeshes (MeshPainter mesh_painter)
	{
		renderer.renderGroundMeshes(mesh_painter, true);
		renderer.renderBorderMeshes(mesh_painter, true);
	}
	
	public Rectangle getRectangle ()
	{
		return rectangle;
	}
	
	public boolean contains (Vector2 position)
	{
		return rectangle_check_inside.contains(position.x, position.y);
	}
	
	public boolean contains (float x, float y)
	{
		return rectangle_check_inside.contains(x, y);
	}
	
	public Vector2 getCenter ()
	{
		return center;
	}
	
	public MeshMapCellType getCellTypeAt (Vector2 position)
	{
		return getCellTypeAt(position.x, position.y);
	}
	
	public MeshMapCellType getCellTypeAt (float x, float y)
	{
		// With cell_size 2, x=5 gives floor(2.5)=2, and x=-3 gives -2, which is clamped to 0.
		int cx = MathUtils.clamp(MathUtils.floor(x / cell_size), 0, num_cells_x_check_max);
		int cy = MathUtils.clamp(MathUtils.floor(y / cell_size), 0, num_cells_y_check_max);
		
		return map_info.getCell(cx, cy);
	}
	
	public MeshMapCellType getCellTypeAt (int cx, int cy)
	{
		// Out-of-range indices snap to the nearest edge cell.
		cx = MathUtils.clamp(cx, 0, num_cells_x_check_max);
		cy = MathUtils.clamp(cy, 0, num_cells_y_check_max);
		
		return map_info.getCell(cx, cy);
	}
	
	public void setCellTypeAt (Vector2 position, MeshMapCellType type)
	{
		int cx = MathUtils.clamp(MathUtils.floor(position.x / cell_size), 0, num_cells_x_check_max);
		int cy = MathUtils.clamp(MathUtils.floor(position.y / cell_size), 0, num_cells_y_check_max);
		
		setCellTypeAt(cx, cy, type);
	}
	
	public void setCellTypeAt (int cx, int cy, MeshMapCellType type)
	{
		// Unchanged cells skip the renderer refresh. There is no clamping here, so indices must
		// already be in range.
		if (type == map_info.getCell(cx, cy))
			return;
		
		map_info.setCell(cx, cy, type);
		renderer.updateVertexPositions(cx, cy);
	}
	
	public Vector2 toCellCoordinates (float x, float y)
	{
		// Returns the shared position_helper, which the next toCellCoordinates or
		// toWorldCoordinates call overwrites, so copy it to keep it.
		position_helper.x = MathUtils.clamp(MathUtils.floor(x / cell_size), 0, num_cells_x_check_max);
		position_helper.y = MathUtils.clamp(MathUtils.floor(y / cell_size), 0, num_cells_y_check_max);
		
		return position_helper;
	}

	public Vector2 toWorldCoordinates (int cx, int cy)
	{
		// Cell centre: cx=3 with cell_size 2 gives 7.
		position_helper.x = (cx + 0.5f) * cell_size;
		position_helper.y = (cy + 0.5f) * cell_size;
		
		return position_helper;
	}

}
