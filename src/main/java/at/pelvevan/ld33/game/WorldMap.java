/*
 * Defines a 700 by 1400 playing field centred on the origin. The constructor builds a textured
 * quad mesh for the ground and a tinted border polygon just inside the edges. render draws both,
 * and the remaining methods clamp, bounce or test positions against the field's bounds. render
 * begins and ends the sprite batch itself, so the batch must not already be open when it is
 * called.
 */
package at.pelvevan.ld33.game;

import at.pelvevan.ld33.Repository;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;
import com.pridavo.meshsprite.PolygonBorder;

public class WorldMap {
    private static final float WIDTH = 700;
    private static final float HEIGHT = 1400;
    private static final float HALF_WIDTH = WIDTH * 0.5f;
    private static final float HALF_HEIGHT = HEIGHT * 0.5f;
    /**
     * These outer bounds exceed the half sizes (350 and 700) by 50, so isOutsideOfMap only reports
     * positions clearly past the visible edge.
     */
    private static final float HALF_WIDTH_OUTSIDE = 400;
    private static final float HALF_HEIGHT_OUTSIDE = 750;
    /**
     * Texture coordinates run to field size times this factor divided by texture size; for
     * example, a 256-pixel-wide texture gives u = 1400 / 256 ≈ 5.47.
     */
    private static final float TEXTURE_SCALE = 2;
    private static final float BORDER_SPRITE_SIZE = 4;
    
    private Rectangle rectangle = new Rectangle();
    private Mesh mesh;
    private Texture texture;
    private PolygonBorder border;

    public WorldMap(AssetRepository repository) {
        texture = repository.getTexture(Repository.TextureId.GRASS);

        rectangle.set(-HALF_WIDTH, -HALF_HEIGHT, WIDTH, HEIGHT);

        // Four vertices, each with two position floats and two texture coordinate floats, which is
        // why the vertex array holds 4 * 4 floats.
        mesh = repository.getStaticMesh(4, 
                new VertexAttribute(Usage.Position, 2, "a_position"),
                new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1"));
        
        // Vertices are laid out bottom-left, bottom-right, top-right, top-left; indices 0, 1, 3, 2
        // reorder them into a triangle strip that forms two triangles covering the quad.
        short[] mesh_indices = { 0, 1, 3, 2 };
        float[] mesh_vertices = new float[4 * 4];
        float u = (WIDTH * TEXTURE_SCALE) / texture.getWidth();
        float v = (HEIGHT * TEXTURE_SCALE) / texture.getHeight();
        
        int vertex_idx = 0;
        mesh_vertices[vertex_idx * 4 + 0] = -HALF_WIDTH;
        mesh_vertices[vertex_idx * 4 + 1] = -HALF_HEIGHT;
        mesh_vertices[vertex_idx * 4 + 2] = 0;
        mesh_vertices[vertex_idx * 4 + 3] = 0;
        vertex_idx++;

        mesh_vertices[vertex_idx * 4 + 0] = HALF_WIDTH;
        mesh_vertices[vertex_idx * 4 + 1] = -HALF_HEIGHT;
        mesh_vertices[vertex_idx * 4 + 2] = u;
        mesh_vertices[vertex_idx * 4 + 3] = 0;
        vertex_idx++;

        mesh_vertices[vertex_idx * 4 + 0] = HALF_WIDTH;
        mesh_vertices[vertex_idx * 4 + 1] = HALF_HEIGHT;
        mesh_vertices[vertex_idx * 4 + 2] = u;
        mesh_vertices[vertex_idx * 4 + 3] = v;
        vertex_idx++;

        mesh_vertices[vertex_idx * 4 + 0] = -HALF_WIDTH;
        mesh_vertices[vertex_idx * 4 + 1] = HALF_HEIGHT;
        mesh_vertices[vertex_idx * 4 + 2] = 0;
        mesh_vertices[vertex_idx * 4 + 3] = v;
        
        mesh.setIndices(mesh_indices);
        mesh.setVertices(mesh_vertices);
        
        // The border path is inset by half the sprite size (350 - 2 = 348 horizontally), so the
        // 4-unit border strip is centred on a line just inside the field edge.
        float border_x = HALF_WIDTH - BORDER_SPRITE_SIZE * 0.5f;
        float border_y = HALF_HEIGHT - BORDER_SPRITE_SIZE * 0.5f;
        
        FloatArray border_vertices = new FloatArray();
        border_vertices.add(-border_x); border_vertices.add(-border_y);
        border_vertices.add( border_x); border_vertices.add(-border_y);
        border_vertices.add( border_x); border_vertices.add( border_y);
        border_vertices.add(-border_x); border_vertices.add( border_y);
        
        border = new PolygonBorder(repository.getTexture(Repository.TextureId.WORLD_BORDER), BORDER_SPRITE_SIZE);
        border.set(border_vertices);
        // Semi-transparent green-brown tint with alpha 0.5.
        border.setColor(0.2f, 0.3f, 0, 0.5f);
    }

    public void render(MeshPainter mesh_painter, SpriteBatch sprite_batch, float delta) {
        // Drawn without blending, since the ground is the opaque bottom layer.
        mesh_painter.drawWithoutBlend(mesh_painter.TRIANGLE_STRIP, mesh, texture);
        
        sprite_batch.begin();
        border.draw(sprite_batch);
        sprite_batch.end();
    }

    public Rectangle getRectangle() {
        return rectangle;
    }
    
    public void limitPositionToMap(Vector2 position, float radius) {
        // Keeps a circle of the given radius fully inside the field; for example, x = 360 with
        // radius 20 becomes 330. When radius exceeds a half size, the min applied later wins:
        // radius 400 leaves x at -50.
        position.x = Math.max(-HALF_WIDTH + radius, position.x);
        position.y = Math.max(-HALF_HEIGHT + radius, position.y);

        position.x = Math.min(HALF_WIDTH - radius, position.x);
        position.y = Math.min(HALF_HEIGHT - radius, position.y);
    }
    
    public boolean limitPositionAndReflectDirection(Vector2 position, Vector2 direction, float radius) {
        boolean rotated = false;
        
        // The comparison is strict, so a position exactly on the limit is clamped but its
        // direction is not flipped.
        if(Math.abs(position.x) > HALF_WIDTH - radius) {
            direction.x *= -1;
            rotated = true;
        }
        
        if(Math.abs(position.y) > HALF_HEIGHT - radius) {
            direction.y *= -1;
            rotated = true;
        }
        
        // Clamping happens after the flip test, so the test sees the unclamped position.
        limitPositionToMap(position, radius);
        
        // True if either axis flipped, letting callers react to a bounce.
        return rotated;
    }
    
    public boolean isOutsideOfMap(Vector2 position) {
        return Math.abs(position.x) > HALF_WIDTH_OUTSIDE
                || Math.abs(position.y) > HALF_HEIGHT_OUTSIDE;
    }
}
