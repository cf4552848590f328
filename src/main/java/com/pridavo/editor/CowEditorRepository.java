/*
 * Declares the editor's asset ids as enums and registers one texture and one texture atlas under
 * them. The base repository is sized from each enum's constant count, and the editor font is built
 * over the registered font texture.
 */
package com.pridavo.editor;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.Loader;

public class CowEditorRepository extends AssetRepository {
	
	/**************** ENUMS *******************/
	public enum TextureId implements TextureIdBase {
		FONT
	}
	
	public enum TextureAtlasId implements TextureAtlasIdBase {
		EDITOR
	}
	
	public enum ParticleEffectId implements ParticleEffectIdBase {
	}
	
	public enum SoundId implements SoundIdBase {
	}
	
	/***********************************
	 * CONSTRUCTOR
	 *********************************/
	public CowEditorRepository() {
		// Each size is the number of enum constants, so adding a constant reserves a slot; the
		// empty particle and sound enums give zero.
		super(TextureId.values().length, TextureAtlasId.values().length, ParticleEffectId.values().length, SoundId.values().length);
	}

	/****************************
	 *  Registers
	 *************************/
	@Override
	protected void registerTextures() {
		registerTexture(TextureId.FONT, "fonts/editor.png", true);
	}

	@Override
	protected void registerTextureMaps() {
		registerTextureAtlas(TextureAtlasId.EDITOR, "texturemaps/baseeditor.atlas");
	}

	@Override
	protected void registerParticleEffects() {
	}

	@Override
	protected void registerSounds() {
	}
	
	/*****************************
	 * Font
	 *************************/
	
	@Override
	protected BitmapFont createFontCopy() {
		// Each call loads a new font from the .fnt file, drawing its glyphs from the FONT texture
		// registered above.
		return Loader.loadFont("fonts/editor.fnt", getTexture(TextureId.FONT));
	}
}
