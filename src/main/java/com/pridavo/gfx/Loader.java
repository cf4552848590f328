package com.pridavo.gfx;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A simple class to load resources from the internal data directory,
 * picking the most appropriate DPI folder for images.
 * Use dispose() method here to release the dummy texture.
 */
public class Loader
{
	/**
	 * All paths are internal files under data/; images get a DPI subfolder inserted after it.
	 */
	private static final String DATA_DIRECTORY = "data/";
	private static final String XHDPI = "xhdpi/", HDPI = "hdpi/", LDPI = "ldpi/";
	private static final String PARTICLE_EFFECTS_DIRECTORY = "particle_effects/";
	private static final String SOUNDS_DIRECTORY = "sounds/";
	
	/** Specifies if the project has graphics in xhdpi sizes or not. */
	private static boolean has_xhdpi;
	
	/** Specifies if the project has graphics in hdpi sizes or not. */
	private static boolean has_hdpi;
	
	/** Specifies if the project has graphics in ldpi sizes or not. */
	private static boolean has_ldpi;
	
	/** The dpi size prefix used when loading resources - the quality of rendering. */
	private static String quality_prefix;
	
	/** The directory subpath for particle texture images. */
	private static String particle_image_directory = "particles";
	
	/** A dummy texture, to return when images are not found. */
	private static Texture dummy_texture;
	
	/**
	 * Initializes the loader class to start loading resources.
	 * Used to check if project has various resources adapted to
	 * various DPI sizes or not.
	 * @param language_code The language code (currently unused).
	 */
	public static void init(String language_code)
	{
		// Must run after the application starts and before any load; later lookups depend on these
		// flags and on quality_prefix.
		Loader.has_xhdpi = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.XHDPI).exists();
		Loader.has_hdpi = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.HDPI).exists();
		Loader.has_ldpi = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.LDPI).exists();
		
		// Default quality: focus on base, at hdpi:
		Loader.quality_prefix = Loader.HDPI;
		int size = Math.max(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		// Desktop picks xhdpi whenever that folder exists. For example, 1280x720 picks xhdpi, and
		// 320x240 picks ldpi when it exists.
		if(Loader.has_xhdpi && (size > 800 || Gdx.app.getType() == Application.ApplicationType.Desktop)) {
			// Go to HD as soon as you have a decently large screen or if it's a desktop application:
			Loader.quality_prefix = Loader.XHDPI;
		} else if(Loader.has_ldpi && size < 400) {
			// Go to LD for nasty small screens:
			Loader.quality_prefix = Loader.LDPI;
		}
		// Fallback:
		if(Loader.quality_prefix == Loader.HDPI && !Loader.has_hdpi) {
			Loader.quality_prefix = Loader.XHDPI;
		}
		
		// Dummy texture (white 16x16):
		Pixmap pixmap = new Pixmap(16, 16, Pixmap.Format.RGBA8888);
		pixmap.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		pixmap.fill();
		// The pixmap is uploaded into the texture, so it can be disposed right after. Nearest
		// filtering keeps the solid white exact when stretched.
		Loader.dummy_texture = new Texture(pixmap);
		Loader.dummy_texture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		pixmap.dispose();
		return;
	}
	
	/**
	 * Disposes the loader class of used resources.
	 */
	public static void dispose()
	{
		// Only the dummy texture belongs to the loader; loaded textures, fonts, atlases and sounds
		// are the caller's to dispose.
		Loader.dummy_texture.dispose();
		return;
	}
	
	/**
	 * Gets the image's FileHandle.
	 * This method checks the selected DPI directory first, then falls back to
	 * larger DPI directories when the image isn't found there.
	 * @param filename The relative path to the image file.
	 * @return The handle to the image to load.
	 */
	private static FileHandle getImageFileHandle(String filename)
	{
		// Falls back only towards higher DPI: hdpi to xhdpi, and ldpi to hdpi then xhdpi. xhdpi
		// has no fallback, so the handle may still point to a missing file.
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.quality_prefix + filename);
		if(!file_handle.exists()) {
			// Fallback by trying xhdpi first, when trying to load hdpi image but doesn't have it:
			if(Loader.quality_prefix == Loader.HDPI && Loader.has_xhdpi) {
				file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.XHDPI + filename);
			} else if(Loader.quality_prefix == Loader.LDPI) {
				// Nasty lowest quality fallback, try hdpi first:
				file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.HDPI + filename);
				if(!file_handle.exists()) {
					// Finally, try xhdpi as a last resort:
					file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.XHDPI + filename);
				}
			}
		}
		return file_handle;
	}
	
	/**
	 * Loads a texture from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned texture is to be disposed manually when done using it.
	 * @param filename The relative path to the image file.
	 * @return The texture to use.
	 */
	public static Texture loadTexture(String filename)
	{
		return Loader.loadTexture(filename, false);
	}	
	
	/**
	 * Loads a texture from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned texture is to be disposed manually when done using it.
	 * @param filename The relative path to the image file.
	 * @param mipmap Whether or not to generate mipmaps.
	 * @return The texture to use.
	 */
	public static Texture loadTexture(String filename, boolean mipmap)
	{
		return Loader.loadTexture(filename, null, mipmap);
	}	
	
	/**
	 * Loads a texture from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned texture is to be disposed manually when done using it.
	 * @param filename The relative path to the image file.
	 * @param format The pixel format, or null for the file's format.
	 * @param mipmap Whether or not to generate mipmaps.
	 * @return The texture to use.
	 */
	public static Texture loadTexture(String filename, Pixmap.Format format, boolean mipmap)
	{
		FileHandle file_handle = Loader.getImageFileHandle(filename);
		Texture texture; 
		if(file_handle.exists()) {
			texture = new Texture(file_handle, format, mipmap);
			if(mipmap) {
				// The mipmap minification filter uses the generated levels when drawn small;
				// magnification stays linear.
				texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
			} else {
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		} else {
			Gdx.app.log("Loader", "Failed to load texture " + filename);
			texture = Loader.dummy_texture;
		}
		return texture;
	}
	
	/**
	 * Loads a texture atlas from the data folder, using
	 * a file path.
	 * @param filename The relative path to the atlas' .atlas file.
	 * @return The texture atlas.
	 */
	public static TextureAtlas loadTextureAtlas(String filename)
	{
		FileHandle file_handle = Loader.getImageFileHandle(filename);
		// The atlas page images are resolved next to the .atlas file, so they come from the same
		// DPI folder.
		return new TextureAtlas(file_handle);
	}

	/**
	 * Sets the directory that contains particle images when loading particles
	 * with loadParticleEffect(String).
	 * @param directory The directory, relative to the xhdpi or hdpi directory.
	 */
	public static void setCustomParticleImageDirectory(String directory)
	{
		// Used only by the single-argument loadParticleEffect.
		Loader.particle_image_directory = directory;
		return;
	}
	
	/**
	 * Loads a particle effect from the data folder.
	 * Images are loaded from the particle image directory inside the
	 * xhdpi directory, or inside the hdpi directory if the former doesn't exist.
	 * @param filename The relative path to the particle effect file.
	 * @return The particle effect to use.
	 */
	@Deprecated
	public static ParticleEffect loadParticleEffect(String filename)
	{
		ParticleEffect effect = new ParticleEffect();
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.PARTICLE_EFFECTS_DIRECTORY + filename);
		if(!file_handle.exists()) {
			Gdx.app.error("Loader", "Failed to load particle effect " + filename);
		} else {
			// Ignores quality_prefix: images come from xhdpi when that particle folder exists,
			// else from hdpi.
			FileHandle texture_dir_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.XHDPI + Loader.particle_image_directory);
			if(texture_dir_handle.exists()) {
				effect.load(file_handle, texture_dir_handle);
			} else {
				texture_dir_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.HDPI + Loader.particle_image_directory);
				effect.load(file_handle, texture_dir_handle);
			}
		}
		return effect;
	}
	
	/**
	 * Loads a particle effect from the data folder,
	 * using a packed texture atlas for the particle images.
	 * @param filename The relative path to the particle effect file.
	 * @param texture_atlas The atlas containing the particle images.
	 * @return The particle effect to use.
	 */
	public static ParticleEffect loadParticleEffect(String filename, TextureAtlas texture_atlas)
	{
		ParticleEffect effect = new ParticleEffect();
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.PARTICLE_EFFECTS_DIRECTORY + filename);
		if(!file_handle.exists()) {
			Gdx.app.error("Loader", "Failed to load particle effect " + filename);
		} else {
			// An empty prefix looks up the image names in the effect file as they stand in the
			// atlas.
			effect.load(file_handle, texture_atlas, "");
		}
		return effect;
	}
	
	/**
	 * Loads a particle effect prototype (i.e. only the emitters
	 * loaded without images) without loading any images.
	 * @param filename The relative path to the particle effect file.
	 * @return The particle effect to use.
	 */
	public static ParticleEffect loadParticleEffectPrototype(String filename)
	{
		ParticleEffect effect = new ParticleEffect();
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.PARTICLE_EFFECTS_DIRECTORY + filename);
		if(!file_handle.exists()) {
			Gdx.app.error("Loader", "Failed to load particle effect " + filename);
		} else {
			// Reads only the emitter settings; images have to be loaded or assigned on the effect
			// before it is drawn.
			effect.loadEmitters(file_handle);
		}
		return effect;
	}
	
	/**
	 * Loads a font from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned font is to be disposed manually when done using it.
	 * Loader.init() must be called before this.
	 * @param filename The relative path to the file with .fnt extension.
	 * @return The BitmapFont to use.
	 */
	public static BitmapFont loadFont(String filename)
	{
		FileHandle file_handle = Loader.getImageFileHandle(filename);
		// The page image named in the .fnt file is resolved next to it, in the same DPI folder;
		// false keeps the y-axis pointing up.
		BitmapFont font = new BitmapFont(file_handle, false);
		return font;
	}
	
	/**
	 * Loads a font from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned font is to be disposed manually when done using it.
	 * Loader.init() must be called before this.
	 * @param filename The relative path to the file with .fnt extension.
	 * @param glyph_filename The image to use for the font glyphs.
	 * @return The BitmapFont to use.
	 */
	public static BitmapFont loadFont(String filename, String glyph_filename)
	{
		FileHandle file_handle = Loader.getImageFileHandle(filename);
		// The glyph image goes through its own DPI lookup, so it may come from a different folder
		// than the .fnt file.
		BitmapFont font = new BitmapFont(file_handle, new TextureRegion(Loader.loadTexture(glyph_filename)), false);
		// The glyph texture was loaded here, so the font disposes it, unless it is the shared dummy.
		font.setOwnsTexture(font.getRegion().getTexture() != Loader.dummy_texture);
		return font;
	}
	
	/**
	 * Loads a font from the data folder.
	 * If the graphics folder has "hdpi", "xhdpi" & "ldpi" folders, then depending
	 * on the device's screen size, the most appropriate DPI folder
	 * will be picked up.
	 * The returned font is to be disposed manually when done using it.
	 * Loader.init() must be called before this.
	 * @param filename The relative path to the file with .fnt extension.
	 * @param glyphs The texture to use for the font glyphs.
	 * @return The BitmapFont to use.
	 */
	public static BitmapFont loadFont(String filename, Texture glyphs)
	{
		FileHandle file_handle = Loader.getImageFileHandle(filename);
		BitmapFont font = new BitmapFont(file_handle, new TextureRegion(glyphs), false);
		return font;
	}
	
	/**
	 * Gets the dummy texture used by the loader when
	 * an image is not found.
	 * The texture is 16x16 all white.
	 * The texture should not be disposed.
	 */
	public static Texture getDummyTexture()
	{
		return Loader.dummy_texture;
	}
	
	/**
	 * Loads a pixmap from the data folder.
	 * Pixmaps are not affected by DPI size & quality.
	 * The returned pixmap is to be disposed manually when done using it.
	 * @param filename The relative path to the image file.
	 * @return The pixmap to use.
	 */
	public static Pixmap loadPixmap(String filename)
	{
		// Pixmaps skip the DPI folders. A missing file yields a 1x1 pixmap instead of null, so
		// callers cannot detect it by a null check.
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + filename);
		if(!file_handle.exists()) {
			Gdx.app.log("Loader", "Failed to load pixmap " + filename);
			return new Pixmap(1, 1, Pixmap.Format.RGB888);
		}
		return new Pixmap(file_handle);
	}
	
	/**
	 * Loads a sound from the data folder.
	 * The returned sound is to be disposed manually when done using it.
	 * @param filename The relative path to the sound file.
	 * @return The sound to use, or null if not found.
	 */
	public static Sound loadSound(String filename)
	{
		FileHandle file_handle = Gdx.files.internal(Loader.DATA_DIRECTORY + Loader.SOUNDS_DIRECTORY + filename);
		if(!file_handle.exists()) {
			Gdx.app.error("Loader", "Failed to load sound " + filename);
			// Unlike the other loaders, this returns null for a missing file, so callers must
			// check for it.
			return null;
		}
		return Gdx.audio.newSound(file_handle);
	}
}
