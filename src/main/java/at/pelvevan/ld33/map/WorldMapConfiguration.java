/*
 * Builds the world map's four terrain kinds, each as a ground mesh plus a layer registered under
 * an enum constant, and a cell type wrapping that layer. Grass has no border mesh; soil, water and
 * herbs each add a border mesh, and water and herbs use a wobbly ground mesh. Herbs cells also
 * take the grass cell type, so grass must be registered first.
 */
package at.pelvevan.ld33.map;

import at.pelvevan.ld33.Repository;

import com.pridavo.game.AssetRepository;
import com.pridavo.meshmap.MeshMapCellType;
import com.pridavo.meshmap.MeshMapConfiguration;
import com.pridavo.meshmap.MeshMapLayer;
import com.pridavo.meshmap.mesh.BorderMesh;
import com.pridavo.meshmap.mesh.GroundMesh;
import com.pridavo.meshmap.mesh.WobblyGroundMesh;

public class WorldMapConfiguration extends MeshMapConfiguration {

    /**
     * Vertex count passed to every ground and border mesh created here.
     */
    private static final int MESH_VERTICES = 32000;

    /**
     * Keys for layers and cell types; each layer's id is the constant's ordinal, so reordering the
     * constants changes the layer ids.
     */
    public enum Type implements MeshMapConfiguration.TypeBase {
        GRASS,
        SOIL,
        WATER,
        HERBS
    }

    public WorldMapConfiguration(AssetRepository repository) {
        GroundMesh grass_mesh = new GroundMesh(repository, Repository.TextureId.GRASS, 550f, MESH_VERTICES);
        MeshMapLayer grass_layer = new MeshMapLayer(Type.GRASS.ordinal(), grass_mesh, null, false, false);
        registerMapLayer(Type.GRASS, grass_layer);
        registerCellType(Type.GRASS, new MeshMapCellType(grass_layer, null, null));

        GroundMesh soil_mesh = new GroundMesh(repository, Repository.TextureId.SOIL, 200f, MESH_VERTICES);
        BorderMesh soil_border_mesh = new BorderMesh(repository, Repository.TextureId.SOIL_BORDER, MESH_VERTICES, 7f, false);
        MeshMapLayer soil_layer = new MeshMapLayer(Type.SOIL.ordinal(), soil_mesh, soil_border_mesh, false, true);
        registerMapLayer(Type.SOIL, soil_layer);
        registerCellType(Type.SOIL, new MeshMapCellType(soil_layer, null, null));

        GroundMesh water_mesh = new WobblyGroundMesh(repository, Repository.TextureId.WATER, 200f, MESH_VERTICES, 7.5f, 0.0025f);
        BorderMesh water_border_mesh = new BorderMesh(repository, Repository.TextureId.WATER_BORDER, MESH_VERTICES, 15f, false);
        MeshMapLayer water_layer = new MeshMapLayer(Type.WATER.ordinal(), water_mesh, water_border_mesh, false, true);
        registerMapLayer(Type.WATER, water_layer);
        registerCellType(Type.WATER, new MeshMapCellType(water_layer, null, null));

        GroundMesh herbs_mesh = new WobblyGroundMesh(repository, Repository.TextureId.HERBS, 200f, MESH_VERTICES, 7.5f, 0.0015f);
        BorderMesh herbs_border_mesh = new BorderMesh(repository, Repository.TextureId.HERBS_BORDER, MESH_VERTICES, 7f, false);
        MeshMapLayer herbs_layer = new MeshMapLayer(Type.HERBS.ordinal(), herbs_mesh, herbs_border_mesh, false, true);
        // The lookup of the grass cell type for herbs below depends on the grass registration at
        // the top of this constructor having run already.
        registerMapLayer(Type.HERBS, herbs_layer);
        // we register GRASS as basetype of HERBS here
        registerCellType(Type.HERBS, new MeshMapCellType(herbs_layer, null, getCellType(Type.GRASS)));

    }
}
