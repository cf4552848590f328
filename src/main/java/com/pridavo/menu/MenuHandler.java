/*
 * Base for a menu screen that owns a camera with a fixed viewport size and a list of pages. Each
 * frame it renders a custom bottom layer, then each page in list order, then a custom top layer.
 * Switching pages hides every other page, shows the chosen one and calls onPageShown. Touch input
 * from the first pointer is converted to world coordinates and given to the first visible page,
 * falling back to the touchDownCustom and touchUpCustom hooks; back keys go to that page's
 * onBackPressed.
 */
package com.pridavo.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.input.SimpleTouchInputProcessor;
import com.pridavo.menu.pages.PageBase;

public abstract class MenuHandler extends SimpleTouchInputProcessor {
	protected static final float VIEWPORT_SIZE = 30f;
	/**
	 * Caps a frame's delta at 1/15 s, so a long stall advances page animations by no more than
	 * that.
	 */
	protected static final float MAX_DELTA = 1f / 15f;
	
	protected ProportionalCamera camera;
	protected Array<PageBase> pages = new Array<PageBase>();

	protected MenuHandler() {
		camera = new ProportionalCamera(VIEWPORT_SIZE);
		camera.resizeViewport((float)Gdx.graphics.getWidth() / (float)Gdx.graphics.getHeight());
	}
	
	/**
	 * Returns the page itself so a subclass can add it and keep a typed reference in one step.
	 */
	protected <T extends PageBase> T addPage(T page) {
		pages.add(page);
		return page;
	}
	
	public void render(SpriteBatch sprite_batch, float delta) {
		delta = Math.min(delta, MAX_DELTA);
		
        camera.applyToSpriteBatch(sprite_batch);
		
		renderCustomBottom(sprite_batch, delta);

		for (int i = 0; i < pages.size; i++) pages.get(i).render(sprite_batch, delta);
		
		renderCustomTop(sprite_batch, delta);
	}

	protected abstract void renderCustomBottom(SpriteBatch sprite_batch, float delta);
	protected abstract void renderCustomTop(SpriteBatch sprite_batch, float delta);
	
	/**
	 * Returns the first page in list order whose isVisible is true, or null when none is.
	 */
	private PageBase getVisiblePage() {
		PageBase visible_page = null;
		
		for (int i = 0; i < pages.size; i++) {
			PageBase page = pages.get(i);
			
			if (page.isVisible()) {
				visible_page = page;
				break;
			}
		}
		
		return visible_page;
	}
	
	protected void showPage(PageBase page) {
    	for (int i = 0; i < pages.size; i++) {
    		PageBase temp_page = pages.get(i);
    		
    		// Passing null hides every page, and the check below then skips onPageShown.
    		if (temp_page != page) temp_page.hide();
    		else temp_page.show();
    	}
    	
    	if (page != null) onPageShown();
	}
	
	protected void showPageImmediately(PageBase page) {
    	for (int i = 0; i < pages.size; i++) {
    		PageBase temp_page = pages.get(i);
    		
    		if (temp_page != page) temp_page.hideImmediately();
    		else temp_page.showImmediately();
    	}
    	
   		// Unlike showPage, this calls onPageShown even when page is null.
   		onPageShown();
	}
	
	protected void showPageImmediatelyNormalHide(PageBase page) {
    	for (int i = 0; i < pages.size; i++) {
    		PageBase temp_page = pages.get(i);
    		
    		// The others fade out through hide while the target appears at once.
    		if (temp_page != page) temp_page.hide();
    		else temp_page.showImmediately();
    	}
    	
   		onPageShown();
	}
	
	protected abstract void onPageShown();

	public void hide() {
		showPage(null);
	}
	
	public ProportionalCamera getCamera() { return camera; }
	
	public void resizeViewport(float aspect_ratio) {
		camera.resizeViewport(aspect_ratio);
		// Recentres the camera and rebuilds its matrices before pages lay themselves out for the
		// new aspect ratio.
		camera.setPosition(0f, 0f);
		camera.update();

		for (int i = 0; i < pages.size; i++) {
			PageBase page = pages.get(i);
			page.onViewportResized(aspect_ratio);
		}
	}
	
	/**
	 * One vector reused for every touch event instead of allocating one per event.
	 */
	private Vector2 input_position = new Vector2();
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer is handled; additional fingers are ignored.
		if (pointer != 0) return false;
		
		PageBase visible_page = getVisiblePage();
		if (visible_page == null) return false;
		if (visible_page.getAlpha() < 1f) return false; // ignore touches while the page is not fully shown
		
		input_position.set(x, y);
		camera.pixelToWorldCoordinates(input_position);
		
		if (visible_page.onTouchDown(input_position)) return true;
		else return touchDownCustom(input_position);
	}
	
	protected boolean touchDownCustom(Vector2 position) {
		return false;
	}
	
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (pointer != 0) return false;
		
		PageBase visible_page = getVisiblePage();
		// There is no alpha check here, so a release still reaches the visible page while it is
		// fading.
		if (visible_page == null) return false;

		input_position.set(x, y);
		camera.pixelToWorldCoordinates(input_position);
		
		if (visible_page.onTouchUp(input_position)) return true;
		else return touchUpCustom(input_position);
	}
	
	protected boolean touchUpCustom(Vector2 position) {
		return false;
	}
	
	@Override
	public boolean keyDown(int keycode) {
		PageBase visible_page = getVisiblePage();
		if (visible_page == null) return false;
		
		switch (keycode) {
			case Input.Keys.BACKSPACE:
			// Both keys fall through to the same handler, and its result says whether the key was
			// consumed.
			case Input.Keys.BACK: return visible_page.onBackPressed();
		}
		
		return false;
	}
}
