/*
 * Shows a score as a fixed number of digit meshes in a row over a translucent dark gradient.
 * setScore writes one digit into each slot from right to left, so shorter scores are padded with
 * leading zeros. The animation methods (finish, speed, reset) apply to each digit in turn, and the
 * two colours are split between the digits and the gradient.
 */
package com.pridavo.menu.items;

import com.badlogic.gdx.graphics.Texture;
import com.pridavo.gfx.Loader;
import com.pridavo.meshsprite.BiLinearGradient;
import com.pridavo.meshsprite.HighscoreDigit;

public class Highscore extends Group {
	private static final int DEFAULT_NUM_DIGITS = 8;
	
	private HighscoreDigit[] digits;
	private MeshSpriteItem[] digit_items;
	private BiLinearGradient gradient;
	private MeshSpriteItem gradient_item;
	
	private float width, height;
	private float x_offset;
	private int num_digits;
	/**
	 * Stays -1 until setScore is first called.
	 */
	private int current_score = -1;
	
	public Highscore(Texture texture, float digit_size) {
		this(texture, digit_size, DEFAULT_NUM_DIGITS);
	}
	
	public Highscore(Texture texture, float digit_size, int num_digits) {
		super(digit_size);
		
		// Shifts the whole row left by 15% of a digit.
		x_offset = -digit_size * 0.15f;
		this.num_digits = num_digits;
		
		// Scales digit_size by the texture's width relative to a tenth of its height; a 64 by 640
		// texture gives a digit width equal to digit_size.
		float digit_width = digit_size * texture.getWidth() / (texture.getHeight() * 0.1f);
		width = num_digits * digit_size;
		height = digit_size * 2;

		gradient = new BiLinearGradient(Loader.getDummyTexture(), width, digit_size * 2f);
		gradient.setColor(0f, 0f, 0f, 0.65f);
		gradient_item = addItem(new MeshSpriteItem(gradient));
		
		digits = new HighscoreDigit[num_digits];
		digit_items = new MeshSpriteItem[num_digits];
		
		for (int i = 0; i < num_digits; i++) {
			digits[i] = new HighscoreDigit(texture, digit_width, digit_size);
			// With 8 digits of size 1, the width is 8, so slot 0 is at -4.15 and slot 7 at 2.85.
			digit_items[i] = addItem(new MeshSpriteItem(digits[i]), x_offset - width / 2f + i * digit_size, 0f);
		}
	}
	
	public void setScore(int score) {
		current_score = score;
		
		// For 8 digits, 1234 shows as 00001234; a score with more digits keeps only the low ones,
		// so 123456789 shows as 23456789.
		for (int i = num_digits - 1; i >= 0; i--) {
			digits[i].setDigit(score % 10);
			score /= 10;
		}
	}
	
	public int getScore() { return current_score; }
	
	public void finishAnimation() {
		for (int i = num_digits - 1; i >= 0; i--) {
			digits[i].finishAnimation();
		}
	}
	
	public void setAnimationSpeed(float speed) {
		for (int i = num_digits - 1; i >= 0; i--) {
			digits[i].setSpeed(speed);
		}
	}
	
	public void reset() {
		for (int i = num_digits - 1; i >= 0; i--) {
			digits[i].reset();
		}
	}
	
	@Override
	public void setForegroundColor(float r, float g, float b, float a) {
		for (int idx = 0; idx < digit_items.length; idx++) {
			digit_items[idx].setForegroundColor(r, g, b, a);
		}
	}
	
	@Override
	public void setBackgroundColor(float r, float g, float b, float a) {
		gradient_item.setForegroundColor(r, g, b, a);
	}
	
	@Override
	public float getWidth() {
		return width;
	}
	
	@Override
	public float getHeight() {
		return height;
	}
}
