package com.pridavo.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.gfx.ProportionalCamera;
import com.pridavo.menu.items.Image;
import com.pridavo.menu.pages.MainPageBase;
import com.pridavo.menu.pages.PageBase;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class MenuHandlerTest {

    /** A page with one image of size 4 at (5, 5) that takes touches on it and the back key. */
    static class Page extends PageBase {
        /**
         * The 8 by 8 region is fitted into a square of size 4 and placed at (5, 5).
         */
        final Image image = addItem(new Image(new TextureAtlas.AtlasRegion(
                new Texture(new Pixmap(8, 8, Pixmap.Format.RGBA8888)), 0, 0, 8, 8), 4), 5, 5);
        Vector2 touched;
        int updates, touch_ups, back_presses;

        Page(ProportionalCamera camera) { super(null, camera); }
        @Override protected void update(float delta) { updates++; }
        /**
         * The position is copied so that later changes to the vector passed in cannot change the
         * record; the touch is taken only if it hits the image.
         */
        @Override public boolean onTouchDown(Vector2 position) { touched = position.cpy(); return image.isAtAndClick(position); }
        @Override public boolean onTouchUp(Vector2 position) { touch_ups++; return false; }
        @Override public boolean onBackPressed() { back_presses++; return true; }
    }

    static class Menu extends MenuHandler {
        /**
         * Both pages use the menu's camera, so touches on either are converted the same way.
         */
        final Page a = addPage(new Page(camera)), b = addPage(new Page(camera));
        int shown;
        Vector2 own_touch;

        @Override protected void renderCustomBottom(SpriteBatch sprite_batch, float delta) {}
        @Override protected void renderCustomTop(SpriteBatch sprite_batch, float delta) {}
        @Override protected void onPageShown() { shown++; }
        @Override protected boolean touchDownCustom(Vector2 position) { own_touch = position.cpy(); return true; }
    }

    @Test
    void pagesFadeInOneAtATimeAndHideTogether() {
        GdxStandIn.init();
        Menu menu = new Menu();
        SpriteBatch batch = new SpriteBatch();
        menu.showPage(menu.a);
        // Each long frame adds (1/15) / (1/3) = 0.2 to a page's alpha.
        menu.render(batch, 1);   // a long frame counts as 1/15 s; a fade takes 1/3 s
        assertEquals(0.2f, menu.a.getAlpha(), 1e-5);
        // The image's alpha is 0.2 to the fourth power, not the page's 0.2.
        assertEquals(0.2f * 0.2f * 0.2f * 0.2f, menu.a.image.getAlpha(), 1e-6);
        assertEquals(0, menu.b.getAlpha());
        // A page that was never shown stays at alpha 0 and gets no updates.
        assertEquals(0, menu.b.updates);
        // Four more long frames take page a from 0.2 to 1.
        for (int i = 0; i < 4; i++) menu.render(batch, 1);
        assertEquals(1, menu.a.getAlpha());

        menu.showPage(menu.b);
        menu.render(batch, 1 / 15f);
        // One frame of exactly 1/15 s moves a down by 0.2 and b up by 0.2, so the pages cross over
        // instead of one waiting for the other.
        assertEquals(0.8f, menu.a.getAlpha(), 1e-5);
        assertEquals(0.2f, menu.b.getAlpha(), 1e-5);

        menu.hide();
        assertEquals(2, menu.shown);   // hiding every page shows none
        // Five long frames are enough to take both pages to alpha 0.
        for (int i = 0; i < 5; i++) menu.render(batch, 1);
        int updates = menu.a.updates;
        menu.render(batch, 1);
        assertEquals(0, menu.a.getAlpha() + menu.b.getAlpha());
        // The update count is read after the fade, so the frame in between shows that a hidden
        // page is not updated.
        assertEquals(updates, menu.a.updates);   // a faded out page is not updated

        menu.showPageImmediately(menu.a);
        assertEquals(1, menu.a.getAlpha());
        // An immediate show also calls onPageShown and sets alpha to 1 without any frames.
        assertEquals(3, menu.shown);
    }

    @Test
    void touchesAndTheBackKeyGoToTheFullyShownPage() {
        GdxStandIn.init();
        Menu menu = new Menu();
        SpriteBatch batch = new SpriteBatch();
        Vector2 pixel = new Vector2(5, 5);
        menu.getCamera().worldToPixelCoordinates(pixel);
        // worldToPixelCoordinates counts y from the bottom, so it is flipped for the touch API.
        int x = MathUtils.round(pixel.x), y = GdxStandIn.HEIGHT - MathUtils.round(pixel.y);   // touches count y from the top
        // With no page shown neither the touch nor the back key is handled, and the menu's own
        // handler is not reached either.
        assertFalse(menu.touchDown(x, y, 0, 0));
        assertFalse(menu.keyDown(Input.Keys.BACK));

        menu.showPage(menu.a);
        menu.render(batch, 1);
        assertFalse(menu.touchDown(x, y, 0, 0));   // still fading in
        for (int i = 0; i < 4; i++) menu.render(batch, 1);
        assertFalse(menu.touchDown(x, y, 1, 0));   // a second finger
        // Only once a is fully shown, and only for pointer 0, does the touch reach it; the image
        // at (5, 5) is hit, so the page takes it.
        assertTrue(menu.touchDown(x, y, 0, 0));
        // The page gets world coordinates; the tolerance allows for the rounding to whole pixels.
        assertEquals(5, menu.a.touched.x, 0.05f);
        assertEquals(5, menu.a.touched.y, 0.05f);
        assertNull(menu.own_touch);
        assertTrue(menu.touchDown(0, 0, 0, 0));   // the page declines: the menu's own handler gets it
        // Pixel (0, 0) is the top-left corner of the screen, which becomes the camera's left x and
        // top y.
        assertEquals(menu.getCamera().getLeftX(), menu.own_touch.x, 0.05f);
        assertEquals(menu.getCamera().getTopY(), menu.own_touch.y, 0.05f);
        // touchUp is passed on to the page, and the page's false is returned.
        assertFalse(menu.touchUp(x, y, 0, 0));
        assertEquals(1, menu.a.touch_ups);

        assertTrue(menu.keyDown(Input.Keys.BACK));
        // BACKSPACE is treated like BACK and is passed to the page; ESCAPE below is not.
        assertTrue(menu.keyDown(Input.Keys.BACKSPACE));
        assertEquals(2, menu.a.back_presses);
        assertFalse(menu.keyDown(Input.Keys.ESCAPE));
        assertFalse(menu.keyUp(Input.Keys.BACK));
        assertFalse(menu.touchDragged(x, y, 0));
        assertFalse(menu.scrolled(0, 1));
    }

    @Test
    void theMainPageLeavesTheBackKeyToTheSystemWhileShown() {
        GdxStandIn.init();
        Input stand_in = Gdx.input;
        boolean[] catching = {true};
        // This mock records the last value given to setCatchBackKey, so the test can see what the
        // menu asks for.
        Gdx.input = new MockInput() {
            @Override public void setCatchBackKey(boolean catch_back) { catching[0] = catch_back; }
        };
        try {
            Menu menu = new Menu() {
                // Field initialisers and instance blocks run in the order they are written, so
                // main is assigned before the block below shows it.
                final MainPageBase main = addPage(new MainPageBase(null, camera) {
                    @Override protected void update(float delta) {}
                    @Override public boolean onTouchDown(Vector2 position) { return false; }
                });
                { showPage(main); }
            };
            // While the main page is shown the back key is not caught, and keyDown leaves it
            // unhandled.
            assertFalse(catching[0]);
            assertFalse(menu.keyDown(Input.Keys.BACK));
            menu.showPage(menu.a);
            assertTrue(catching[0]);
            // Reset, so that any call made while showing b would show up as true.
            catching[0] = false;
            menu.showPage(menu.b);   // the main page was hidden already: left alone
            assertFalse(catching[0]);
        } finally {
            // Puts the original input back so later tests are not affected by the mock.
            Gdx.input = stand_in;
        }
    }
}
