/*
 * Declares the game's asset ids as enums, one enum per asset kind, and maps each id to a file and
 * its loading options in the register methods overridden from AssetRepository. The constructor
 * sizes the base repository from the enum lengths. Font copies are built on demand from the .fnt
 * files paired with the loaded font textures.
 */
package at.pelvevan.ld33;

import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.Loader;

public class Repository extends AssetRepository
{
	/**
	 * Each constant is paired with one file in registerTextures.
	 */
	public static enum TextureId implements TextureIdBase {
		FONT,
		FONT20,
		GRASS,
		WORLD_BORDER,
		ROCK,
		ROCK_BORDER,
		SOIL,
		SOIL_BORDER,
		HERBS,
		HERBS_BORDER,
		WATER,
		WATER_BORDER
	}

	public static enum TextureAtlasId implements TextureAtlasIdBase {
		GAME
	}

	public static enum ParticleEffectId implements ParticleEffectIdBase {
		EXPLOSION_HAY,
		EXPLOSION_SMOKE,
		EXPLOSION_SOIL,
		EXPLOSION_STAR,
		EXPLOSION_TREE,
		EXPLOSION_WATER,
		FIRE
	}

	public static enum SoundId implements SoundIdBase {
		EXPLOSION,
		HURT,
		FIRE,
		EAT,
		END
	}

	public Repository() {
		// Counts come from values().length, so adding an enum constant changes the size passed to
		// the base class.
		super(TextureId.values().length, TextureAtlasId.values().length, ParticleEffectId.values().length, SoundId.values().length);
	}

	@Override
	protected void registerTextures()
	{
		registerTexture(TextureId.FONT,         "fonts/frijole.png",              true);
		registerTexture(TextureId.FONT20,       "fonts/frijole20.png",            true);

		// Plain ground textures use RGB565, 16 bits with no alpha, while their border textures use
		// RGBA4444 to keep an alpha channel; Repeat wrapping lets each texture tile across a
		// surface.
		registerTexture(TextureId.GRASS,        "textures/grass.png",             Format.RGB565,   true,  TextureWrap.Repeat, TextureWrap.Repeat);
		// The world border clamps on the horizontal axis and repeats only on the vertical one.
		registerTexture(TextureId.WORLD_BORDER, "textures/world_border.png",      Format.RGBA4444, true,  TextureWrap.ClampToEdge, TextureWrap.Repeat);

		registerTexture(TextureId.ROCK,         "textures/rock.png",              Format.RGB565,   true,  TextureWrap.Repeat, TextureWrap.Repeat);
		registerTexture(TextureId.ROCK_BORDER,  "textures/rock_border.png",       Format.RGBA4444, true,  TextureWrap.Repeat, TextureWrap.Repeat);

		registerTexture(TextureId.SOIL,         "textures/soil.png",              Format.RGB565,   true,  TextureWrap.Repeat, TextureWrap.Repeat);
		registerTexture(TextureId.SOIL_BORDER,  "textures/soil_border.png",       Format.RGBA4444, true,  TextureWrap.Repeat, TextureWrap.Repeat);

		registerTexture(TextureId.HERBS,        "textures/herbs.png",             Format.RGB565,   true,  TextureWrap.Repeat, TextureWrap.Repeat);
		registerTexture(TextureId.HERBS_BORDER, "textures/herbs_border.png",      Format.RGBA4444, true,  TextureWrap.Repeat, TextureWrap.Repeat);

		registerTexture(TextureId.WATER,        "textures/water.png",             Format.RGB565,   true,  TextureWrap.Repeat, TextureWrap.Repeat);
		registerTexture(TextureId.WATER_BORDER, "textures/water_border.png",      Format.RGBA4444, true,  TextureWrap.Repeat, TextureWrap.Repeat);
	}

	@Override
	protected void registerTextureMaps()
	{
		registerTextureAtlas(TextureAtlasId.GAME, "texturemaps/game.atlas");
	}

	@Override
	protected void registerParticleEffects() {
		// Every effect names the GAME atlas registered above as its image source.
		registerParticleEffect(ParticleEffectId.EXPLOSION_HAY,     "explosion_hay.p",        TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.EXPLOSION_SMOKE,   "explosion_smoke.p",      TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.EXPLOSION_SOIL,    "explosion_soil.p",       TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.EXPLOSION_STAR,    "explosion_star.p",       TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.EXPLOSION_TREE,    "explosion_tree.p",       TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.EXPLOSION_WATER,   "explosion_water.p",      TextureAtlasId.GAME);
		registerParticleEffect(ParticleEffectId.FIRE,              "fire.p",                 TextureAtlasId.GAME);
	}

	@Override
	protected void registerSounds()
	{
		registerSound(SoundId.EXPLOSION, "explosion.wav");
		registerSound(SoundId.HURT, "hurt.wav");
		registerSound(SoundId.FIRE, "fire.ogg");
		registerSound(SoundId.EAT, "eat.ogg");
		registerSound(SoundId.END, "end.ogg");
	}

	@Override
	protected BitmapFont createFontCopy() {
		// Loads a fresh BitmapFont from the .fnt file on each call, using the FONT texture held by
		// this repository.
		return Loader.loadFont("fonts/frijole.fnt", getTexture(TextureId.FONT));
	}

	public BitmapFont getFontCopy20()
	{
		// Builds a new font per call from frijole20.fnt and the FONT20 texture; integer positions
		// snap glyph drawing to whole pixels.
		BitmapFont font = Loader.loadFont("fonts/frijole20.fnt", getTexture(TextureId.FONT20));
		font.setUseIntegerPositions(true);
		return font;
	}
}
