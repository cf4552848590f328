/*
 * Builds and draws the ground and border meshes of a cell map, one pair per layer, for the cells
 * around the camera. init sizes a grid of vertex positions one larger than the map in each
 * direction and bends its interior vertices around the corners of same-layer regions, and every
 * quad added to a mesh reads its corners from that shared grid. update turns the camera bounds
 * into a window of cells and rebuilds all meshes only when that window moves or the dirty flag is
 * set. renderGroundMeshes and renderBorderMeshes then draw the layers picked by their on_top flag.
 * Cell edits go through updateVertexPositions or refresh, which redo part or all of the grid and
 * set the dirty flag, and init must run before any other call.
 */
package com.pridavo.meshmap;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.graphicscontrol.MeshPainter;
import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;

public class MeshMapRenderer {
    private ProportionalCamera camera;
    /**
     * Indexed by a cell's layer ordinal, as buildGroundMeshes looks up
     * layers.get(cell.layer.ordinal()), so the array order must match the ordinals. Index 0 is the
     * base layer: it gets no border pass, and its ground mesh takes the cells of layers that have
     * none, so it must be non-null. Each layer from index 1 up must have a border mesh.
     */
    private Array<MeshMapLayer> layers;

    /**
     * Indexed [cx][cy][0 for x, 1 for y]; at rest, vertex (cx, cy) is the lower-left corner of
     * cell (cx, cy), at (cx * cell_size, cy * cell_size). Vertices on the map boundary, at index 0
     * or at the cell count, are never interpolated and stay on the grid.
     */
    private float vertex_positions[][][]; // vertex x, y positions

    private float cell_size;
    private int cell_count_x;
    private int cell_count_y;
    /**
     * Half-open window of cells, cx1 <= cx < cx2 and cy1 <= cy < cy2, with the upper bounds at
     * most the cell counts.
     */
    private int visible_cx1, visible_cy1, visible_cx2, visible_cy2;
    /**
     * Set by init, refresh and nearby edits; it makes the next update rebuild the meshes even if
     * the window did not move.
     */
    private boolean dirty;

    private MeshMapInfo map_info;

    /**
     * World-unit offsets, all derived from the cell size in setCellSize.
     */
    private float interpolation_outer_corner;
    private float interpolation_outer_corner_single;
    private float interpolation_outer_smooth;
    private float interpolation_inner_corner;
    private float interpolation_randomize;

    public MeshMapRenderer(ProportionalCamera camera, Array<MeshMapLayer> layers) {
        this.camera = camera;
        this.layers = layers;
    }

    public void init(MeshMapInfo map_info) {
        this.map_info = map_info;

        setCellSize(map_info.getCellSize());
        this.cell_count_x = map_info.getWidth();
        this.cell_count_y = map_info.getHeight();

        // One more vertex than cells in each direction, so a 10 by 8 map gets an 11 by 9 grid of
        // x, y pairs.
        this.vertex_positions = new float[this.cell_count_x + 1][this.cell_count_y + 1][2];
        this.updateAllVertexPositions();
        // The zero window together with the dirty flag forces the first update to build the
        // meshes.
        this.visible_cx1 = this.visible_cy2 = this.visible_cy1 = this.visible_cx2 = 0;
        this.dirty = true;
    }

    private void setCellSize(float size) {
        this.cell_size = size;

        // With a cell size of 48 this gives an outer corner of 16, a single outer corner of about
        // 10.67, edge smoothing of about 5.33, an inner corner of 12 and a jitter amplitude of
        // 0.6.
        this.interpolation_outer_corner = this.cell_size / 3f;
        this.interpolation_outer_corner_single = this.interpolation_outer_corner / 1.5f;
        this.interpolation_outer_smooth = this.interpolation_outer_corner / 3.f;
        this.interpolation_inner_corner = this.cell_size / 4f;
        this.interpolation_randomize = this.cell_size / 80f;
    }

    public void update(float delta) {
        // Adds one cell of margin on each side, clamped to the map. With cell size 32 and camera x
        // from 100 to 300, floor(3.125) - 1 = 2 and ceil(9.375) + 1 = 11, so columns 2 to 10 are
        // built, or fewer if the map has under 11 columns.
        int new_min_cx = Math.max(0, MathUtils.floor(this.camera.getLeftX() / this.cell_size) - 1);
        int new_max_cx = Math.min(this.cell_count_x, MathUtils.ceil(this.camera.getRightX() / this.cell_size) + 1);
        int new_min_cy = Math.max(0, MathUtils.floor(this.camera.getBottomY() / this.cell_size) - 1);
        int new_max_cy = Math.min(this.cell_count_y, MathUtils.ceil(this.camera.getTopY() / this.cell_size) + 1);

        // Rebuilding is skipped while the camera stays within the same cell window, so panning
        // inside a cell does no mesh work here.
        if (this.dirty
                || new_min_cx != this.visible_cx1 || new_min_cy != this.visible_cy1
                || new_max_cx != this.visible_cx2 || new_max_cy != this.visible_cy2) {
            this.visible_cx1 = new_min_cx;
            this.visible_cy1 = new_min_cy;
            this.visible_cx2 = new_max_cx;
            this.visible_cy2 = new_max_cy;
            this.dirty = false;

            this.buildGroundMeshes();
            this.buildBorderMeshes();
        }

        // Ground meshes advance with delta every frame, whether or not they were just rebuilt.
        for (int i = 0; i < this.layers.size; i++)
            if (this.layers.get(i).ground_mesh != null)
                this.layers.get(i).ground_mesh.update(delta);
    }

    private void buildGroundMeshes() {
        // Every ground mesh is cleared before the pass, so cells that left the window drop out,
        // and each is built only after all visible cells were added.
        for (int i = 0; i < this.layers.size; i++)
            if (this.layers.get(i).ground_mesh != null)
                this.layers.get(i).ground_mesh.reset();

        for (int cx = this.visible_cx1; cx < this.visible_cx2; cx++)
            for (int cy = this.visible_cy1; cy < this.visible_cy2; cy++) {
                // A layer without its own ground mesh falls back to layer 0's, so its cells still
                // get ground.
                GroundMesh mesh = this.layers.get(map_info.getCell(cx, cy).layer.ordinal()).ground_mesh;
                if (mesh == null)
                    mesh = this.layers.get(0).ground_mesh;
                mesh.addQuad(this.vertex_positions, cx, cy);
            }

        for (int i = 0; i < this.layers.size; i++)
            if (this.layers.get(i).ground_mesh != null)
                this.layers.get(i).ground_mesh.build();
    }

    private void buildBorderMeshes() {
        // Starts at 1 because borders are drawn only where a neighbour's ordinal is lower, which
        // can never hold for the base layer.
        for (int i = 1; i < this.layers.size; i++)
            this.buildBorderMesh(this.layers.get(i).border_mesh, i);
    }

    /**
     * Adds one border quad for each cell edge where a cell of this layer meets a cell of a lower
     * layer, in four passes: left, bottom, right and top. With y up, each edge's two vertices are
     * listed walking clockwise around the cell (left edge upwards, top edge left to right, right
     * edge downwards, bottom edge right to left), so the cell of this layer lies to the right of
     * every edge. Cells of a higher layer get no border from this layer.
     */
    private void buildBorderMesh(BorderMesh border_mesh, int type) {
        border_mesh.reset();

        // Starting at column 1 keeps the left neighbour cx - 1 on the map, so the map's own left
        // edge gets no border.
        for (int cx = Math.max(1, this.visible_cx1); cx < this.visible_cx2; cx++) {
            for (int cy = this.visible_cy1; cy < this.visible_cy2; cy++) {
                if (map_info.getCell(cx - 1, cy).layer.ordinal() < type
                        && map_info.getCell(cx, cy).layer.ordinal() == type)
                    border_mesh.addQuad(this.vertex_positions, cx, cy, cx, cy + 1);
            }
        }

        // Starting at row 1 keeps the neighbour below, cy - 1, on the map.
        for (int cy = Math.max(1, this.visible_cy1); cy < this.visible_cy2; cy++) {
            for (int cx = this.visible_cx1; cx < this.visible_cx2; cx++) {
                if (map_info.getCell(cx, cy - 1).layer.ordinal() < type
                        && map_info.getCell(cx, cy).layer.ordinal() == type)
                    border_mesh.addQuad(this.vertex_positions, cx + 1, cy, cx, cy);
            }
        }

        // Stopping one short of visible_cx2 keeps cx + 1 inside the window and on the map, so the
        // last window column gets no right border; the one-cell margin from update keeps that
        // column off screen.
        for (int cx = this.visible_cx1; cx < this.visible_cx2 - 1; cx++) {
            for (int cy = this.visible_cy1; cy < this.visible_cy2; cy++) {
                if (map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx + 1, cy).layer.ordinal() < type)
                    border_mesh.addQuad(this.vertex_positions, cx + 1, cy + 1, cx + 1, cy);
            }
        }

        // The same bound for the neighbour above keeps cy + 1 inside the window.
        for (int cy = this.visible_cy1; cy < this.visible_cy2 - 1; cy++) {
            for (int cx = this.visible_cx1; cx < this.visible_cx2; cx++) {
                if (map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy + 1).layer.ordinal() < type)
                    border_mesh.addQuad(this.vertex_positions, cx, cy + 1, cx + 1, cy + 1);
            }
        }

        border_mesh.build();
    }

    /**
     * Draws, in layer order, the ground meshes of layers whose on_top equals top and skips layers
     * without one, so calling it with false and then with true covers every layer that has a
     * ground mesh.
     */
    public void renderGroundMeshes(MeshPainter mesh_painter, boolean top) {
        for (int i = 0; i < this.layers.size; i++)
            if (this.layers.get(i).on_top == top && this.layers.get(i).ground_mesh != null)
                this.layers.get(i).ground_mesh.render(mesh_painter);
    }

    /**
     * Uses the same on_top selection for borders, starting at layer 1 to match buildBorderMeshes.
     */
    public void renderBorderMeshes(MeshPainter mesh_painter, boolean top) {
        for (int i = 1; i < this.layers.size; i++)
            if (this.layers.get(i).on_top == top)
                this.layers.get(i).border_mesh.render(mesh_painter);
    }

    /**
     * Resets the whole grid, including the boundary vertices that interpolation never touches.
     */
    private void updateAllVertexPositions() {
        for (int cx = 0; cx <= this.cell_count_x; cx++) {
            for (int cy = 0; cy <= this.cell_count_y; cy++) {
                this.vertex_positions[cx][cy][0] = cx * this.cell_size;
                this.vertex_positions[cx][cy][1] = cy * this.cell_size;
            }
        }
        // Interpolation covers vertices 1 to count - 1 in each direction, because its loops stop
        // before the upper bound.
        this.interpolateVertexPositions(1, 1, this.cell_count_x, this.cell_count_y);
    }

    public void updateVertexPositions(int cx, int cy) {
        // The meshes only need rebuilding when the vertices recomputed below, up to 3 cells around
        // the edit, touch the visible range, whose quads use vertices visible_cx1 to visible_cx2.
        // Vertex positions are still recomputed either way, and meshes built later pick them up.
        if (this.visible_cx1 < cx + 3 && this.visible_cy1 < cy + 3
                && this.visible_cx2 >= cx - 3 && this.visible_cy2 >= cy - 3)
            this.dirty = true;

        // Clamping the lower bounds to 1 keeps the cell reads at cx - 1 and cy - 1 on the map, and
        // the exclusive upper bound at the cell count leaves the boundary vertices alone. An edit
        // at cell (5, 5) recomputes vertices 2 to 7 in each direction.
        int cx1 = Math.max(1, cx - 3);
        int cy1 = Math.max(1, cy - 3);
        int cx2 = Math.min(this.cell_count_x, cx + 3);
        int cy2 = Math.min(this.cell_count_y, cy + 3);

        this.interpolateVertexPositions(cx1, cy1, cx2, cy2);
    }

    /**
     * Resets the block to the regular grid first, so repeated calls start from rest positions
     * instead of adding onto earlier offsets and jitter. Layers marked interpolated are then
     * processed in ascending index order, so where a vertex fits patterns of two layers, the
     * higher layer's pass writes last.
     */
    private void interpolateVertexPositions(int cx1, int cy1, int cx2, int cy2) {
        for (int cx = cx1; cx < cx2; cx++) {
            for (int cy = cy1; cy < cy2; cy++) {
                this.vertex_positions[cx][cy][0] = cx * this.cell_size;
                this.vertex_positions[cx][cy][1] = cy * this.cell_size;
            }
        }

        for (int i = 0; i < this.layers.size; i++)
            if (this.layers.get(i).interpolated)
                this.interpolateVertexPositions(cx1, cy1, cx2, cy2, (short)i);
    }

    /**
     * For one layer, moves each vertex of the half-open block by testing the four cells that share
     * it: (cx, cy) up-right, (cx - 1, cy) up-left, (cx, cy - 1) down-right and (cx - 1, cy - 1)
     * down-left. A cell is in the layer when its ordinal equals type, outside when lower, and a
     * higher ordinal fits no pattern. Outer corners have one of the four cells in the layer, inner
     * corners three, and edge smoothing two on one side, so at most one group moves a vertex in a
     * pass.
     */
    private void interpolateVertexPositions(int cx1, int cy1, int cx2, int cy2, short type) {
        // Smoothing moves only one axis, by interpolation_outer_smooth toward the layer side.
        // Example: (cx, cy) and (cx, cy - 1) are in the layer, both cells to their left are lower
        // and (cx, cy + 1) is lower, so the run ends one cell up, and vertex (cx, cy) moves right
        // by about 5.33 with cell size 48. These cases apply only when cx > 1 or cy > 1, and the
        // reads at cy + 1 and cy - 2 sit behind cy < cell_count_y - 1 and cy > 2, and the same
        // holds for x.
        for (int cx = cx1; cx < cx2; cx++)
            for (int cy = cy1; cy < cy2; cy++) {
                // outer position
                if (map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() < type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() < type
                        && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type) {
                    // Outer corner with the layer cell up-right, so the vertex moves diagonally
                    // into it. The full offset is used at the map's right or top edge, or when
                    // that cell has a right or upper neighbour at this layer or above. A cell
                    // whose four side neighbours are all lower gets the smaller single offset
                    // instead, 10.67 rather than 16 with cell size 48. The edge tests
                    // short-circuit before cx + 1 or cy + 1 would be read off the map.
                    if (cx >= this.cell_count_x - 1 || map_info.getCell(cx + 1, cy).layer.ordinal() >= type
                            || cy >= this.cell_count_y - 1 || map_info.getCell(cx, cy + 1).layer.ordinal() >= type) {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_outer_corner;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_outer_corner;
                    } else {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_outer_corner_single;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_outer_corner_single;
                    }
                } else if (map_info.getCell(cx - 1, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy).layer.ordinal() < type
                        && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() < type) {
                    // The same for a layer cell up-left, moving left and up; the read at cx - 2
                    // sits behind cx <= 2, so columns up to 2 always take the full offset.
                    if (cx <= 2 || map_info.getCell(cx - 2, cy).layer.ordinal() >= type
                            || cy >= this.cell_count_y - 1 || map_info.getCell(cx - 1, cy + 1).layer.ordinal() >= type) {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_outer_corner;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_outer_corner;
                    } else {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_outer_corner_single;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_outer_corner_single;
                    }
                } else if (map_info.getCell(cx, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type
                        && map_info.getCell(cx, cy).layer.ordinal() < type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() < type) {
                    // The same for a layer cell down-right, moving right and down; cy <= 2 guards
                    // the read at cy - 2.
                    if (cx >= this.cell_count_x - 1 || map_info.getCell(cx + 1, cy - 1).layer.ordinal() >= type
                            || cy <= 2 || map_info.getCell(cx, cy - 2).layer.ordinal() >= type) {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_outer_corner;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_outer_corner;
                    } else {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_outer_corner_single;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_outer_corner_single;
                    }
                } else if (map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() < type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() < type
                        && map_info.getCell(cx, cy).layer.ordinal() < type) {
                    // The same for a layer cell down-left, moving left and down, with both the cx
                    // - 2 and cy - 2 reads guarded.
                    if (cx <= 2 || map_info.getCell(cx - 2, cy - 1).layer.ordinal() >= type
                            || cy <= 2 || map_info.getCell(cx - 1, cy - 2).layer.ordinal() >= type) {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_outer_corner;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_outer_corner;
                    } else {
                        this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_outer_corner_single;
                        this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_outer_corner_single;
                    }
                }

                // inner position
                if (map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() < type) {
                    // Inner corner: three cells are in the layer and the up-left one is lower, so
                    // the vertex moves by interpolation_inner_corner diagonally into the lower
                    // cell, here left and up. The next three cases do the same for a lower cell
                    // down-left, up-right and down-right.
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_inner_corner;
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_inner_corner;
                } else if (map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type) {
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_inner_corner;
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_inner_corner;
                } else if (map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy).layer.ordinal() < type) {
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_inner_corner;
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_inner_corner;
                } else if (map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() < type) {
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_inner_corner;
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_inner_corner;
                }

                // smoothing of straight edges next to outer corners
                if (cx > 1 && map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() < type
                        && ((cy < this.cell_count_y - 1 && map_info.getCell(cx, cy + 1).layer.ordinal() < type
                            && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type)
                            || (cy > 2 && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type
                            && map_info.getCell(cx, cy - 2).layer.ordinal() < type)))
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size + this.interpolation_outer_smooth;
                else if (cx > 1 && map_info.getCell(cx, cy).layer.ordinal() < type
                        && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                        && ((cy < this.cell_count_y - 1 && map_info.getCell(cx - 1, cy + 1).layer.ordinal() < type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx, cy - 1).layer.ordinal() < type)
                            || (cy > 2 && map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx, cy - 1).layer.ordinal() < type
                            && map_info.getCell(cx - 1, cy - 2).layer.ordinal() < type)))
                    this.vertex_positions[cx][cy][0] = cx * this.cell_size - this.interpolation_outer_smooth;
                else if (cy > 1 && map_info.getCell(cx, cy).layer.ordinal() == type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() < type
                        && ((cx < this.cell_count_x - 1 && map_info.getCell(cx + 1, cy).layer.ordinal() < type
                            && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type)
                            || (cx > 2 && map_info.getCell(cx - 1, cy).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() < type
                            && map_info.getCell(cx - 2, cy).layer.ordinal() < type)))
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size + this.interpolation_outer_smooth;
                else if (cy > 1 && map_info.getCell(cx, cy).layer.ordinal() < type
                        && map_info.getCell(cx, cy - 1).layer.ordinal() == type
                        && ((cx < this.cell_count_x - 1 && map_info.getCell(cx + 1, cy - 1).layer.ordinal() < type
                            && map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy).layer.ordinal() < type)
                            || (cx > 2 && map_info.getCell(cx - 1, cy - 1).layer.ordinal() == type
                            && map_info.getCell(cx - 1, cy).layer.ordinal() < type
                            && map_info.getCell(cx - 2, cy - 1).layer.ordinal() < type)))
                    this.vertex_positions[cx][cy][1] = cy * this.cell_size - this.interpolation_outer_smooth;
            }

        // Each vertex of the block gets a jitter of up to interpolation_randomize per axis in this
        // pass, taken from sines of its indices. The offset depends only on cx and cy, so
        // rebuilding a region gives the same positions for unchanged cells.
        for (int cx = cx1; cx < cx2; cx++) {
            for (int cy = cy1; cy < cy2; cy++) {
                this.vertex_positions[cx][cy][0] += MathUtils.sin(cx + cy * 3f) * this.interpolation_randomize;
                this.vertex_positions[cx][cy][1] += MathUtils.sin(cx * 3f + cy) * this.interpolation_randomize;
            }
        }
    }

    /**
     * Recomputes every vertex and forces the next update to rebuild, for changes that reach beyond
     * the local block updateVertexPositions redoes.
     */
    public void refresh() {
        this.updateAllVertexPositions();
        this.dirty = true;
    }
}
