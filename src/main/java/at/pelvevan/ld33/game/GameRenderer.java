/*
 * Attaches the render pipeline to the game logic's Ashley engine and connects two of its systems
 * to the message dispatcher. The constructor stores its collaborators and then calls
 * addRenderSystems before addMessageListeners. That order is required, because the highlight
 * system fields are only assigned while the systems are being added. Every drawing system is added
 * after a SpriteBatchBeginSystem and before a SpriteBatchEndSystem, all sharing the same
 * SpriteBatch and game texture atlas. The hydra render system instance is also handed to the head
 * position system, so both work on the same object.
 */
package at.pelvevan.ld33.game;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.msg.base.MessageDispatcher;
import at.pelvevan.ld33.systems.render.EffectSystem;
import at.pelvevan.ld33.systems.render.HayBundleRenderSystem;
import at.pelvevan.ld33.systems.render.HighlightSelectedHeadSystem;
import at.pelvevan.ld33.systems.render.HighlightTargetsSystem;
import at.pelvevan.ld33.systems.render.HydraHeadPositionSystem;
import at.pelvevan.ld33.systems.render.HydraRenderSystem;
import at.pelvevan.ld33.systems.render.ParticleEffectSystem;
import at.pelvevan.ld33.systems.render.ShadowRenderSystem;
import at.pelvevan.ld33.systems.render.SpriteBatchBeginSystem;
import at.pelvevan.ld33.systems.render.SpriteBatchEndSystem;
import at.pelvevan.ld33.systems.render.TreeRenderSystem;

import com.badlogic.ashley.core.PooledEngine;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.pridavo.game.AssetRepository;

public class GameRenderer {
    private MessageDispatcher dispatcher;
    private SpriteBatch sprite_batch;
    private AssetRepository repository;
    private GameLogic logic;

    private HydraRenderSystem hydra_render_system;
    private HighlightTargetsSystem highlight_targets_system;
    private HighlightSelectedHeadSystem highlight_selected_head_system;

    public GameRenderer(MessageDispatcher dispatcher, SpriteBatch sprite_batch, AssetRepository repository, GameLogic logic) {
        super();
        this.dispatcher = dispatcher;
        this.sprite_batch = sprite_batch;
        this.repository = repository;
        this.logic = logic;

        // Must run before addMessageListeners, because that method registers the highlight system
        // fields assigned in here; with the order swapped, the dispatcher would be given null
        // listeners.
        addRenderSystems(logic.getEngine());
        addMessageListeners();
    }

    public void addRenderSystems(PooledEngine engine) {
        // All atlas-based systems below share this one game atlas, looked up once.
        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.GAME);

        // Opens the shared batch so the systems added after it can draw into it; the matching end
        // system is added last.
        engine.addSystem(new SpriteBatchBeginSystem(sprite_batch));
        engine.addSystem(new ShadowRenderSystem(sprite_batch, texture_atlas));
        engine.addSystem(new EffectSystem(sprite_batch, texture_atlas));
        engine.addSystem(new ParticleEffectSystem(sprite_batch, repository, texture_atlas));
        engine.addSystem(new HayBundleRenderSystem(sprite_batch, texture_atlas));
        engine.addSystem(new TreeRenderSystem(sprite_batch, texture_atlas));
        // The reference is kept so addMessageListeners can register this system with the
        // dispatcher; it also receives the game logic.
        engine.addSystem(highlight_targets_system = new HighlightTargetsSystem(sprite_batch, texture_atlas, logic));
        // The reference is kept because the head position system created next needs this exact
        // instance.
        engine.addSystem(hydra_render_system = new HydraRenderSystem(dispatcher, sprite_batch, texture_atlas, repository));
        engine.addSystem(new HydraHeadPositionSystem(hydra_render_system));
        // Also kept for dispatcher registration.
        engine.addSystem(highlight_selected_head_system = new HighlightSelectedHeadSystem(sprite_batch, texture_atlas));
        engine.addSystem(new SpriteBatchEndSystem(sprite_batch));
    }

    private void addMessageListeners() {
        dispatcher.addListener(highlight_targets_system);
        dispatcher.addListener(highlight_selected_head_system);
    }
}
