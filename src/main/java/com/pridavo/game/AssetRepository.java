package com.pridavo.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.AutoResetParticleEffect;
import com.pridavo.gfx.Loader;

/**
 * Global asset class
 * Registers all textures, texture atlases, particle effects and sounds and loads them step by step
 * To use it, implement the routines registerTextures(), registerTextureMaps(), registerParticleEffects() and registerSounds() in a subclass
 * and call registerTexture(), registerTextureAtlas(), registerParticleEffect() and registerSound() there for each asset
 */
public abstract class AssetRepository {

	/**
	 * Per-slot state for one texture: registration settings plus the loaded texture, which stays
	 * null until loadNext() reaches this slot.
	 */
	private class TextureData {
		String filename;
		Texture texture;
		Texture.TextureWrap wrap_u, wrap_v;
		Texture.TextureFilter filter;
		boolean mipmapping;
		Pixmap.Format format;
	}
	private class TextureAtlasData {
		String filename;
		TextureAtlas texture_atlas;
	}
	private class ParticleEffectData {
		String filename;
		TextureAtlasIdBase texture_atlas_id;
		ParticleEffect particle_effect;
	}
	private class SoundData {
		String filename;
		Sound sound;
		/**
		 * Set when the sound is played and cleared by resetPlayedSounds(), which limits each sound
		 * to one play per frame.
		 */
		boolean played;
	}

	/**
	 * Usually implemented by an enum; ordinal() is used as the slot index, so it must lie in
	 * 0..count-1 for the count given to the constructor.
	 */
	public interface TextureIdBase {
		int ordinal();
	}
	public interface TextureAtlasIdBase {
		int ordinal();
	}
	public interface ParticleEffectIdBase {
		int ordinal();
	}
	public interface SoundIdBase {
		int ordinal();
	}

	// Textures
	private Array<TextureData> textures;
	/**
	 * Number of slots already loaded; loadNext() loads the slots strictly in index order.
	 */
	private int textures_loaded;
	
	// Texture atlases
	private Array<TextureAtlasData> texture_atlases;
	private int texture_atlases_loaded;
	
	// Particle effects
	private Array<ParticleEffectData> particle_effects;
	private int particle_effects_loaded;
	/**
	 * Every wrapper handed out by getParticleEffectCopy(), kept so that dispose() can free them.
	 */
	private Array<ParticleEffect> particle_effect_copies;
	
	// Sounds
	private Array<SoundData> sounds;
	private int sounds_loaded;
	private boolean muted = false;
	
	// Other stuff
	private Array<BitmapFont> font_copies;
	private Array<Mesh> meshes;
	
	/**
	 * Initializes the object. All 'registerables' are first registered by calling registerTexture() etc.
	 * @param num_textures The total number of textures
	 * @param num_texture_atlases The total number of texture atlases
	 * @param num_particle_effects The total number of particle effects
	 * @param num_sounds The total number of sounds
	 */
	protected AssetRepository(int num_textures, int num_texture_atlases, int num_particle_effects, int num_sounds) {

		// Textures
		this.textures = new Array<TextureData>(false, num_textures);
		// Empty slots are created up front so that register*() can fill them by ordinal in any
		// order.
		for (int i = 0; i < num_textures; i++) {
			this.textures.add(new TextureData());
		}

		// Texture atlases
		this.texture_atlases = new Array<TextureAtlasData>(false, num_texture_atlases);
		for (int i = 0; i < num_texture_atlases; i++) {
			this.texture_atlases.add(new TextureAtlasData());
		}

		// Particle effects
		this.particle_effects = new Array<ParticleEffectData>(false, num_particle_effects);
		for (int i = 0; i < num_particle_effects; i++) {
			this.particle_effects.add(new ParticleEffectData());
		}
		this.particle_effect_copies = new Array<ParticleEffect>();
		
		// Sounds
		this.sounds = new Array<SoundData>(false, num_sounds);
		for (int i = 0; i < num_sounds; i++) {
			this.sounds.add(new SoundData());
		}
		
		// Other stuff
		this.font_copies = new Array<BitmapFont>();
		this.meshes = new Array<Mesh>();

		// Do stuff
		this.registerTextures();
		this.registerTextureMaps();
		this.registerParticleEffects();
		this.registerSounds();
		// Only logs unregistered slots; a texture, atlas or sound slot left empty still fails
		// later inside loadNext().
		this.checkRegisteredEntries();
	}
	
	/**
	 * Call this from the subclass dispose() routine to destroy the assets.
	 * Make sure that textures, texture atlases and particle effects are exclusively used by the assets and not by any other entity;
	 * e.g. do not pass the texture of the AssetRepository to a sprite constructor because it will be destroyed and the program will crash.
	 */
	public void dispose() {

		// Destroy each item
		// This routine does not support destroying an AssetRepository multiple times
		for (int i = 0; i < this.textures.size; i++) {
			TextureData texture_data = this.textures.get(i);
			if (texture_data.texture != null) {
				texture_data.texture.dispose();
			}
		}
		for (int i = 0; i < this.texture_atlases.size; i++) {
			TextureAtlasData texture_atlas_data = this.texture_atlases.get(i);
			if (texture_atlas_data.texture_atlas != null) {
				texture_atlas_data.texture_atlas.dispose();
			}
		}
		// Copies are disposed before the originals they wrap.
		for (int i = 0; i < this.particle_effect_copies.size; i++) {
			this.particle_effect_copies.get(i).dispose();
		}
		for (int i = 0; i < this.particle_effects.size; i++) {
			ParticleEffectData particle_effect_data = this.particle_effects.get(i);
			if (particle_effect_data.particle_effect != null) {
				particle_effect_data.particle_effect.dispose();
			}
		}
		for (int i = 0; i < this.sounds.size; i++) {
			SoundData sound_data = this.sounds.get(i);
			if (sound_data.sound != null) {
				sound_data.sound.dispose();
			}
		}
		for (int i = 0; i < this.font_copies.size; i++) {
			this.font_copies.get(i).dispose();
		}
		for (int i = 0; i < this.meshes.size; i++) {
			this.meshes.get(i).dispose();
		}
	}

	/**
	 * The routine to register textures
	 * Must be implemented by a subclass
	 */
	protected abstract void registerTextures();

	/**
	 * The routine to register texture atlases
	 * Must be implemented by a subclass
	 */
	protected abstract void registerTextureMaps();

	/**
	 * The routine to register particle effects
	 * Must be implemented by a subclass
	 */
	protected abstract void registerParticleEffects();

	/**
	 * The routine to register sounds
	 * Must be implemented by a subclass
	 */
	protected abstract void registerSounds();
	
	private void checkRegisteredEntries() {
		
		// Check textures
		for (int i = 0; i < this.textures.size; i++) {
			String filename = this.textures.get(i).filename;
			if (filename == null || filename.length() == 0) {
				Gdx.app.error("Repository", "Texture " + i + " is not defined - program might crash");
			}
		}

		// Check texture atlases
		for (int i = 0; i < this.texture_atlases.size; i++) {
			String filename = this.texture_atlases.get(i).filename;
			if (filename == null || filename.length() == 0) {
				Gdx.app.error("Repository", "TextureAtlas " + i + " is not defined - program might crash");
			}
		}
		
		// Check particle effects
		for (int i = 0; i < this.particle_effects.size; i++) {
			// Unlike the other kinds, an empty particle effect filename is not reported here.
			if (this.particle_effects.get(i).filename == null) {
				Gdx.app.error("Repository", "ParticleEffect " + i + " is not defined - program might crash");
			}
		}
		
		// Check sounds
		for (int i = 0; i < this.sounds.size; i++) {
			String filename = this.sounds.get(i).filename;
			if (filename == null || filename.length() == 0) {
				Gdx.app.error("Repository", "Sound " + i + " is not defined - program might crash");
			}
		}
	}

	/**
	 * Registers a sound to be loaded.
	 * @param id The sound ID to register
	 * @param filename The complete filename of the sound to load
	 */
	protected void registerSound(SoundIdBase id, String filename) {
		SoundData sound_data = this.sounds.get(id.ordinal());
		sound_data.filename = filename;
	}

	/**
	 * Registers a texture to be loaded.
	 * @param id The texture ID to register
	 * @param filename The complete filename of the texture to load
	 * @param format The format of the texture to load (e.g. Pixmap.Format.RGB565), or null for default format
	 * @param mipmapping If true, generate mipmaps
	 * @param wrap_u The texture wrap method of the u-component; use Texture.TextureWrap.Repeat to repeat the texture when a texture coordinate is out of range
	 * @param wrap_v The texture wrap method of the v-component
	 * @param filter The texture filter method of the texture, can be Texture.TextureFilter.Nearest or Texture.TextureFilter.Linear
	 */
	protected void registerTexture(TextureIdBase id, String filename, Pixmap.Format format, boolean mipmapping, Texture.TextureWrap wrap_u, Texture.TextureWrap wrap_v, Texture.TextureFilter filter) {
		TextureData texture_data = this.textures.get(id.ordinal());
		texture_data.filename = filename;
		texture_data.mipmapping = mipmapping;
		texture_data.wrap_u = wrap_u;
		texture_data.wrap_v = wrap_v;
		texture_data.filter = filter;
		texture_data.format = format;
	}
	protected void registerTexture(TextureIdBase id, String filename, Pixmap.Format format, boolean mipmapping, Texture.TextureWrap wrap_u, Texture.TextureWrap wrap_v) {
		this.registerTexture(id, filename, format, mipmapping, wrap_u, wrap_v, Texture.TextureFilter.Linear);
	}
	protected void registerTexture(TextureIdBase id, String filename, boolean mipmapping, Texture.TextureWrap wrap_u, Texture.TextureWrap wrap_v) {
		this.registerTexture(id, filename, null, mipmapping, wrap_u, wrap_v, Texture.TextureFilter.Linear);
	}
	protected void registerTexture(TextureIdBase id, String filename, Pixmap.Format format, boolean mipmapping) {
		this.registerTexture(id, filename, format, mipmapping, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
	}
	protected void registerTexture(TextureIdBase id, String filename, boolean mipmapping) {
		this.registerTexture(id, filename, null, mipmapping, Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
	}

	/**
	 * Registers a texture atlas to be loaded.
	 * @param id The texture atlas ID to register
	 * @param filename The complete filename of the texture atlas to load
	 */
	protected void registerTextureAtlas(TextureAtlasIdBase id, String filename) {
		TextureAtlasData texture_atlas_data = this.texture_atlases.get(id.ordinal());
		texture_atlas_data.filename = filename;
	}
	
	/**
	 * Registers a particle effect to be loaded.
	 * @param id The particle effect ID to register
	 * @param filename The complete filename of the particle effect to load
	 * @param texture_atlas_id The texture atlas ID as given by registerTextureAtlas() that should be used as particle effect atlas
	 */
	protected void registerParticleEffect(ParticleEffectIdBase id, String filename, TextureAtlasIdBase texture_atlas_id) {
		ParticleEffectData particle_effect_data = this.particle_effects.get(id.ordinal());
		particle_effect_data.filename = filename;
		particle_effect_data.texture_atlas_id = texture_atlas_id;
	}
	
	/**
	 * Gets the total number of registered entries the repository loads, in total.
	 * This is the number of loadNext() calls that return true.
	 * @return The total number of registered entries that are to be loaded
	 */
	public int getNumEntries() {
		// Example: 3 textures, 1 atlas, 2 effects and 4 sounds give 10, because every slot
		// consumes one loadNext() call, even an effect that is skipped.
		return this.textures.size + this.texture_atlases.size + this.particle_effects.size + this.sounds.size;
	}

	/**
	 * Routine for loading the assets one by one, e.g for showing a progress bar.
	 * Must be called repeatedly until it returns false.
	 * @return True if an asset was loaded in this call, false if all assets are already loaded
	 */
	public boolean loadNext() {

		// Textures
		if (this.textures_loaded < this.textures.size) {
			TextureData texture_data = this.textures.get(this.textures_loaded);
			texture_data.texture = Loader.loadTexture(texture_data.filename, texture_data.format, texture_data.mipmapping);
			texture_data.texture.setWrap(texture_data.wrap_u, texture_data.wrap_v);
			// Linear is not applied explicitly; any other filter is set for both minification and
			// magnification.
			if (texture_data.filter != Texture.TextureFilter.Linear) {
				texture_data.texture.setFilter(texture_data.filter, texture_data.filter);
			}
			this.textures_loaded++;
			return true;
		}
		
		// Texture atlases
		if (this.texture_atlases_loaded < this.texture_atlases.size) {
			TextureAtlasData texture_atlas_data = this.texture_atlases.get(this.texture_atlases_loaded);
			texture_atlas_data.texture_atlas = Loader.loadTextureAtlas(texture_atlas_data.filename);
			this.texture_atlases_loaded++;
			return true;
		}
		
		// Particle effects
		if (this.particle_effects_loaded < this.particle_effects.size) {
			ParticleEffectData particle_effect_data = this.particle_effects.get(this.particle_effects_loaded);
			// An effect registered without an atlas is counted as loaded but its particle_effect
			// stays null; a copy made from it wraps null.
			if (particle_effect_data.texture_atlas_id != null) {
				TextureAtlas texture_atlas = this.getTextureAtlas(particle_effect_data.texture_atlas_id);
				particle_effect_data.particle_effect = Loader.loadParticleEffect(particle_effect_data.filename, texture_atlas);
			}
			this.particle_effects_loaded++;
			return true;
		}
		
		// Sounds
		if (this.sounds_loaded < this.sounds.size) {
			SoundData sound_data = this.sounds.get(this.sounds_loaded);
			sound_data.sound = Loader.loadSound(sound_data.filename);
			this.sounds_loaded++;
			return true;
		}
		
		// Loading finished
		return false;
	}
	
	/**
	 * Loads all assets in one call.
	 * For more information see loadNext().
	 */
	public void loadAll() {
		while (this.loadNext()) ;
	}
	
	/**
	 * Routine to get a texture using the id that was delivered in registerTexture().
	 * @param id The ID of the texture to get
	 * @return The texture, or null if the texture is not loaded yet
	 */
	public Texture getTexture(TextureIdBase id) {
		return this.textures.get(id.ordinal()).texture;
	}
	
	/**
	 * Routine to get a texture atlas using the id that was delivered in registerTextureAtlas().
	 * @param id The ID of the texture atlas to get
	 * @return The texture atlas, or null if the texture atlas is not loaded yet
	 */
	public TextureAtlas getTextureAtlas(TextureAtlasIdBase id) {
		return this.texture_atlases.get(id.ordinal()).texture_atlas;
	}
	
	/**
	 * Routine to get a particle effect using the id that was delivered in registerParticleEffect().
	 * The particle effect copy will be automatically disposed of by the repository in its dispose() routine, and must not be disposed of explicitly.
	 * @param id The ID of the particle effect that corresponds to the returned wrapper
	 * @return The particle effect wrapper
	 */
	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id) {
		// Only valid after the effect has been loaded; the wrapper is tracked for disposal, so
		// every call adds another owned object.
		ParticleEffect particle_effect = new AutoResetParticleEffect(this.particle_effects.get(id.ordinal()).particle_effect);
		this.particle_effect_copies.add(particle_effect);
		return particle_effect;
	}

	/**
	 * Routine to get a particle effect using the id that was delivered in registerParticleEffect().
	 * The particle effect copy will be automatically disposed of by the repository in its dispose() routine, and must not be disposed of explicitly.
	 * The particle effect copy will be automatically initialized with the given texture atlas by calling loadEmitterImages().
	 * @param id The ID of the particle effect that corresponds to the returned wrapper
	 * @param texture_atlas The texture atlas to use for the particle effect emitters
	 * @return The particle effect wrapper
	 */
	public ParticleEffect getParticleEffectCopy(ParticleEffectIdBase id, TextureAtlas texture_atlas) {
		ParticleEffect particle_effect = this.getParticleEffectCopy(id);
		// The empty string is passed as the images directory to loadEmitterImages().
		particle_effect.loadEmitterImages(texture_atlas, "");
		return particle_effect;
	}
	
	/**
	 * Routine to get a copy of the font used by default.
	 * The copy is owned by the repository which is responsible to destroy it.
	 * @return The font copy
	 */
	public BitmapFont getFontCopy() {
		// Integer positions are switched off, for instance so that text can move smoothly at
		// fractional coordinates.
		BitmapFont font = this.createFontCopy();
		font.setUseIntegerPositions(false);
		this.font_copies.add(font);
		return font;
	}

	/**
	 * Creates a copy of the font that is to be used inside the game
	 * @return The font copy
	 */
	protected abstract BitmapFont createFontCopy();

	/**
	 * Creates a static mesh.
	 * The mesh is owned by the repository which is responsible to destroy it.
	 * @param num_vertices The maximum number of vertices the mesh can have
	 * @param attributes The vertex attributes (e.g. Position, Normal, TextureCoordinates)
	 * @return The mesh
	 */
	public Mesh getStaticMesh(int num_vertices, VertexAttribute... attributes) {
		// The same count is used for both the maximum number of vertices and the maximum number of
		// indices.
		Mesh mesh = new Mesh(true, num_vertices, num_vertices, attributes);
		this.meshes.add(mesh);
		return mesh;
	}
	
	/**
	 * Creates a dynamic mesh.
	 * The mesh is owned by the repository which is responsible to destroy it.
	 * @param num_vertices The maximum number of vertices the mesh can have
	 * @param attributes The vertex attributes (e.g. Position, Normal, TextureCoordinates)
	 * @return The mesh
	 */
	public Mesh getDynamicMesh(int num_vertices, VertexAttribute... attributes) {
		Mesh mesh = new Mesh(false, num_vertices, num_vertices, attributes);
		this.meshes.add(mesh);
		return mesh;
	}
	
	/**
	 * Creates a static or dynamic mesh.
	 * The mesh is owned by the repository which is responsible to destroy it.
	 * @param is_static If true, creates a static mesh, else a dynamic mesh
	 * @param num_vertices The maximum number of vertices the mesh can have
	 * @param attributes The vertex attributes (e.g. Position, Normal, TextureCoordinates)
	 * @return The mesh
	 */
	public Mesh getMesh(boolean is_static, int num_vertices, VertexAttribute... attributes) {
		if (is_static) {
			return this.getStaticMesh(num_vertices, attributes);
		} else {
			return this.getDynamicMesh(num_vertices, attributes);
		}
	}
	
	/**
	 * Plays a sound.
	 * Does nothing if sounds are muted.
	 * Does nothing if the sound was already played once in the current frame.
	 * @param id The ID of the sound to play
	 * @param volume The volume in which the sound should be played (0 - no sound, 1 - full)
	 */
	public void play(SoundIdBase id, float volume) {
		if (!this.muted) {
			SoundData sound_data = this.sounds.get(id.ordinal());
			if (!sound_data.played) {
				// This throws if loading has not reached this sound yet, because sound is still
				// null.
				sound_data.sound.play(volume);
				sound_data.played = true;
			}
		}
	}
	
	/**
	 * Plays a sound.
	 * Does nothing if sounds are muted.
	 * Does nothing if the sound was already played once in the current frame.
	 * @param id The ID of the sound to play
	 */
	public void play(SoundIdBase id) {
		this.play(id, 1.0f);
	}
	
	/**
	 * Resets the set of sounds that were played so far in this frame.
	 * Must be called at the beginning of every frame; this is usually done in the GameControl.
	 */
	public void resetPlayedSounds() {
		for (int i = 0; i < this.sounds.size; i++) {
			this.sounds.get(i).played = false;
		}
	}
	
	public void setMuted(boolean muted) {
		this.muted = muted;
	}
	
	public boolean isMuted() {
		return this.muted;
	}
}
