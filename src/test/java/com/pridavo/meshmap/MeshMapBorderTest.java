/*
 * Builds a small mesh map configuration in which each of three ground types has its own layer and
 * cell type, and gravel carries a pebble actor and turns into dirt when destroyed. The tests draw
 * a map's border, whose strip and four corners follow the map's size after each init. They also
 * check the links between cell types, layers and types, edit one cell through its destroyable_to,
 * and check that a layer without a ground mesh is built into the mesh of the first layer. Each
 * MeshMap is built on a MeshMapRenderer that takes the configuration's layers in registration
 * order.
 */
package com.pridavo.meshmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import at.pelvevan.ld33.Repository;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.actors.ActorBase;
import com.pridavo.gfx.Loader;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class MeshMapBorderTest {

    /**
     * The enum ordinals are used as layer indices in Quarry.
     */
    enum Ground implements MeshMapConfiguration.TypeBase { ROCK, DIRT, GRAVEL }

    enum Prop implements ActorBase.TypeBase { PEBBLE }

    /** Three layers; gravel is dug away to the dirt below it. */
    static class Quarry extends MeshMapConfiguration {
        Quarry() {
            for (Ground ground : Ground.values()) {
                MeshMapLayer layer = new MeshMapLayer(ground.ordinal(), null, null, false, true);
                registerMapLayer(ground, layer);
                // getCellType(Ground.DIRT) works here only because DIRT comes before GRAVEL in the
                // enum and is registered first; in the other order it would be looked up before
                // registration.
                registerCellType(ground, new MeshMapCellType(layer, ground == Ground.GRAVEL ? Prop.PEBBLE : null,
                    ground == Ground.GRAVEL ? getCellType(Ground.DIRT) : null));
            }
        }
    }

    static MeshMap map(MeshMapConfiguration config, MeshMapBorder border) {
        return new MeshMap(config, new MeshMapRenderer(new ProportionalCamera(50), config.getMapLayers()), border);
    }

    /** Smallest x, smallest y, largest x, largest y of a drawn sprite. */
    static float[] box(float[] v) {
        // Starting from the first vertex removes the need for sentinel values; the stride is five
        // floats with x and y first.
        float[] box = {v[0], v[1], v[0], v[1]};
        for (int i = 5; i < v.length; i += 5) {
            box[0] = Math.min(box[0], v[i]);
            box[1] = Math.min(box[1], v[i + 1]);
            box[2] = Math.max(box[2], v[i]);
            box[3] = Math.max(box[3], v[i + 1]);
        }
        return box;
    }

    @Test
    void borderFramesTheMapWithAnInnerStripAndFourCorners() {
        GdxStandIn.init();
        Texture texture = new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888));
        MeshMapBorder border = new MeshMapBorder(texture, new TextureAtlas.AtlasRegion(texture, 0, 0, 8, 8), 1);
        Quarry config = new Quarry();
        MeshMap map = map(config, border);
        // 5 x 10 cells of 2 units
        map.init(MeshMapInfo.create(5, 10, config.getCellType(Ground.ROCK)));
        RecordingBatch batch = RecordingBatch.create();
        batch.begin();
        map.renderBorder(batch);
        batch.end();

        // One strip followed by the four corners.
        assertEquals(5, batch.calls.size);
        float[] strip = batch.calls.first();
        // The first four vertices give the top edge: 1 unit deep, reaching from 19.2 up to 20.2,
        // with 0.2 of overhang past the 10 by 20 map.
        assertArrayEquals(new float[] {-0.2f, 20.2f, -0.2f, 19.2f, 10.2f, 19.2f, 10.2f, 20.2f},
            new float[] {strip[0], strip[1], strip[5], strip[6], strip[10], strip[11], strip[15], strip[16]}, 1e-4f);
        // The corners are 4 units square, each overhanging by 0.2, drawn top-left, top-right,
        // bottom-right, then bottom-left.
        assertArrayEquals(new float[] {-0.2f, 16.2f, 3.8f, 20.2f}, box(batch.calls.get(1)), 1e-4f);
        assertArrayEquals(new float[] {6.2f, 16.2f, 10.2f, 20.2f}, box(batch.calls.get(2)), 1e-4f);
        assertArrayEquals(new float[] {6.2f, -0.2f, 10.2f, 3.8f}, box(batch.calls.get(3)), 1e-4f);
        assertArrayEquals(new float[] {-0.2f, -0.2f, 3.8f, 3.8f}, box(batch.calls.get(4)), 1e-4f);

        // a new, larger map moves the strip along with the corners
        map.init(MeshMapInfo.create(10, 10, config.getCellType(Ground.ROCK)));
        batch.begin();
        map.renderBorder(batch);
        batch.end();
        // Calls are not cleared, so draw 5 is the new strip; its box covers the whole 20 by 20
        // frame, and draw 7, the top-right corner, has moved out to x 20.2.
        assertArrayEquals(new float[] {-0.2f, -0.2f, 20.2f, 20.2f}, box(batch.calls.get(5)), 1e-4f);
        assertArrayEquals(new float[] {16.2f, 16.2f, 20.2f, 20.2f}, box(batch.calls.get(7)), 1e-4f);
    }

    @Test
    void cellTypesKnowTheirLayerActorAndTheBaseTheyAreDestroyedTo() {
        Quarry config = new Quarry();
        MeshMapCellType gravel = config.getCellType(Ground.GRAVEL), dirt = config.getCellType(Ground.DIRT);
        assertSame(dirt, gravel.destroyable_to);
        assertNull(dirt.destroyable_to);
        assertSame(Prop.PEBBLE, gravel.default_actor_type);
        assertSame(config.getMapLayer(Ground.GRAVEL), gravel.layer);
        assertEquals(2, gravel.layer.ordinal());
        assertSame(Ground.GRAVEL, config.getType(gravel));
        // A cell type that was never registered maps to no type.
        assertNull(config.getType(new MeshMapCellType(gravel.layer, null, null)));
        assertEquals(3, config.getCellTypes().size);
        assertSame(gravel.layer, config.getMapLayers().get(2));

        GdxStandIn.init();
        MeshMap map = map(config, null);
        map.init(MeshMapInfo.create(4, 4, gravel));
        Vector2 spot = new Vector2(3, 5);
        // With 2-unit cells, (3, 5) falls in cell (1, 2), which is turned from gravel into dirt.
        map.setCellTypeAt(spot, map.getCellTypeAt(spot).destroyable_to);
        assertSame(dirt, map.getCellTypeAt(1, 2));
        // The cell next to it is left as gravel.
        assertSame(gravel, map.getCellTypeAt(0, 2));
    }

    @Test
    void aLayerWithoutGroundMeshIsBuiltIntoTheFirstLayersMesh() {
        GdxStandIn.init();
        Loader.init("en");
        Repository repository = new Repository();
        repository.loadAll();
        int[] quads = {0};
        GroundMesh rock = new GroundMesh(repository, Repository.TextureId.ROCK, 600) {
            // Counts quads instead of building them.
            @Override public void addQuad(float[][][] vertex_positions, int cx, int cy) { quads[0]++; }
        };
        MeshMapConfiguration config = new MeshMapConfiguration() {};
        config.registerMapLayer(Ground.ROCK, new MeshMapLayer(0, rock, null, false, true));
        // The dirt layer has a border mesh but no ground mesh.
        MeshMapLayer dirt = new MeshMapLayer(1, null, new BorderMesh(repository, Repository.TextureId.ROCK_BORDER, 600, 1, false), true, true);
        config.registerMapLayer(Ground.DIRT, dirt);
        MeshMapRenderer renderer = new MeshMapRenderer(new ProportionalCamera(50), config.getMapLayers());
        renderer.init(MeshMapInfo.create(4, 4, new MeshMapCellType(dirt, null, null)));
        renderer.update(0);
        renderer.renderGroundMeshes(null, true);   // only the dirt layer is on top, and it has no mesh
        // All 4 by 4 cells are dirt, and each one adds a quad to the rock layer's mesh: 16.
        assertEquals(16, quads[0]);
    }
}
