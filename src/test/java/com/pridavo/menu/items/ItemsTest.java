/*
 * Renders each kind of menu item into a RecordingBatch and reads the corner positions, packed
 * colours and texture coordinates back, to check how position, position offset, scale, alpha,
 * flipping and visibility affect what is drawn and what counts as a hit. Groups pass all of these
 * on to their children, wrapper items pass them on to the sprite, gradient, animated object or
 * particle effect they hold, and scene2d actors pass their own position, scale and colour on to
 * what they wrap. The region helper builds an atlas region covering a blank texture of the given
 * size.
 */
package com.pridavo.menu.items;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import at.pelvevan.ld33.Repository;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.animatedobject.AnimatedObject;
import com.pridavo.gfx.Loader;
import com.pridavo.menu.scene2d.ItemSceneActor;
import com.pridavo.menu.scene2d.MeshSpriteSceneActor;
import com.pridavo.meshsprite.LinearGradient;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class ItemsTest {

    static TextureAtlas.AtlasRegion region(int width, int height) {
        return new TextureAtlas.AtlasRegion(new Texture(new Pixmap(width, height, Pixmap.Format.RGBA8888)), 0, 0, width, height);
    }

    /** Smallest and largest x, then y, over all corners of a draw. */
    static float[] bounds(RecordingBatch batch, int draw) {
        float[] v = batch.calls.get(draw), b = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        // Vertices are five floats long with x and y first, so stepping by five visits every
        // corner's x and y.
        for (int i = 0; i < v.length; i += 5) {
            b[0] = Math.min(b[0], v[i]);
            b[1] = Math.max(b[1], v[i]);
            b[2] = Math.min(b[2], v[i + 1]);
            b[3] = Math.max(b[3], v[i + 1]);
        }
        return b;
    }

    @Test
    void imagesFitTheirSquareMirrorAndAreHitWhereDrawn() {
        GdxStandIn.init();
        Image image = new Image(region(200, 100), 4);
        image.setPosition(10, 0);
        image.setPositionOffset(2, 0);
        image.setScale(0.5f);
        image.setFlipped(true);
        RecordingBatch batch = RecordingBatch.create();
        image.render(batch, 0);
        // The offset is scaled too, so the centre is 10 + 2 * 0.5 = 11; the 200 by 100 region fits
        // a square of 4 as 4 by 2, and halving that gives x from 10 to 12 and y from -0.5 to 0.5.
        assertArrayEquals(new float[] {10, 12, -0.5f, 0.5f}, bounds(batch, 0), 1e-4f);   // 4 by 2, halved, at 10 + 2 * 0.5
        assertEquals(12, batch.calls.get(0)[0], 1e-4);   // the left corner at rest is drawn on the right

        // The offset test is centred on 11: 2.9 away is inside a radius of 3, while 3.1 away is
        // outside.
        assertTrue(image.isAtWithOffsetAndClick(new Vector2(11 + 2.9f, 0)));   // hit radius 4 / 2 + 1
        assertFalse(image.isAtWithOffsetAndClick(new Vector2(11 + 3.1f, 0)));
        // Centred on 10, because the position offset is left out.
        assertTrue(image.isAtAndClick(new Vector2(10 - 2.9f, 0)));   // the plain test leaves the offset out
        image.setVisible(false);
        // A hidden image is not hit even at its centre.
        assertFalse(image.isAtWithOffsetAndClick(new Vector2(11, 0)));
    }

    @Test
    void anImageRefitsItsSquareToANewRegionsShape() {
        GdxStandIn.init();
        Image image = new Image(region(200, 100), 4);
        // The longer side of the new region is fitted to 4 again, so 100 by 200 becomes 2 wide and
        // 4 tall.
        image.setTextureRegion(region(100, 200));
        assertEquals(2, image.sprite.getWidth(), 1e-4);
        assertEquals(4, image.sprite.getHeight(), 1e-4);
    }

    @Test
    void groupsPlaceScaleAndFadeTheirChildren() {
        GdxStandIn.init();
        Image child = new Image(region(8, 8), 2);
        // The anonymous subclass adds the child from an instance block, placed at (2, 0) relative
        // to the group.
        Group group = new Group(4) {
            { addItem(child, 2, 0); }
        };
        group.setPosition(10, 0);
        group.setScale(0.5f);
        group.setAlpha(0.3f);
        group.setPositionOffset(0, 4);
        RecordingBatch batch = RecordingBatch.create();
        group.render(batch, 0);
        // The child's offset (2, 0) and the group's offset (0, 4) are both halved, putting the
        // child's centre at (11, 2); its size of 2, halved, gives a 1 by 1 box around that.
        assertArrayEquals(new float[] {10.5f, 11.5f, 1.5f, 2.5f}, bounds(batch, 0), 1e-4f);
        // The group's alpha reaches the child's vertices.
        assertEquals(0.3f, batch.color(0)[3], 0.01f);
        // The group's width of 4 is scaled by 0.5.
        assertEquals(2, group.getWidth());

        child.setVisible(false);
        group.render(batch, 0);
        // The hidden child adds no draw, so only the first render's call remains.
        assertEquals(1, batch.calls.size);
    }

    @Test
    void labelsAlignTheirTextAroundThePositionAndFadeIt() {
        GdxStandIn.init();
        Loader.init("en");
        Repository repository = new Repository();
        repository.loadAll();
        // An empty anonymous subclass is enough to create a Label.
        Label label = new Label(repository, "Hello") {};
        label.setPosition(3, 4);
        label.setAlpha(0.5f);
        RecordingBatch batch = RecordingBatch.create();
        int[] alignments = {Align.left, Align.center, Align.right};
        // The three renders are read back as draws 0, 1 and 2, in the order left, center, right.
        for (int alignment : alignments) {
            label.setAlignment(alignment);
            label.render(batch, 0);
        }
        // Left-aligned text starts at x 3, centred text has its middle at 3, and right-aligned
        // text ends at 3.
        assertEquals(3, bounds(batch, 0)[0], 0.1f);
        assertEquals(3, (bounds(batch, 1)[0] + bounds(batch, 1)[1]) / 2, 0.1f);
        assertEquals(3, bounds(batch, 2)[1], 0.1f);
        assertEquals(0.5f, batch.color(0)[3], 0.01f);
        label.render(batch, 0);
        assertEquals(batch.color(0)[3], batch.color(3)[3], 1e-6);   // the font's own alpha is back
    }

    @Test
    void highscoreShowsTheLastDigitsOfTheScore() {
        GdxStandIn.init();
        // The 16 by 160 texture is used as ten digit cells stacked in v.
        Highscore highscore = new Highscore(new Texture(new Pixmap(16, 160, Pixmap.Format.RGBA8888)), 1, 6);
        highscore.setScore(1234567);
        // Brings the counter straight to the score that was set, so the drawn digits are final.
        highscore.finishAnimation();
        RecordingBatch batch = RecordingBatch.create();
        highscore.render(batch, 0);
        assertEquals(7, batch.calls.size);   // the panel, then the digits left to right
        // The six digits kept from 1234567 are 234567; for digit d, the v read at float 14 (the
        // third vertex's v) equals d / 10.
        for (int i = 0; i < 6; i++) assertEquals((i + 2) / 10f, batch.calls.get(i + 1)[14], 1e-4);   // v of the digit shown
    }

    @Test
    void graphAxesFrameTheBottomAndLeftOfTheCurve() {
        GdxStandIn.init();
        TextureAtlas atlas = new TextureAtlas();
        atlas.addRegion("curve_bar", region(16, 16));
        atlas.addRegion("curve_gradient", region(16, 16));
        // The background spans 10 by 4 centred on the origin, as the first assertion shows.
        Graph graph = new Graph(atlas, 10, 4, 0.5f);
        graph.setValues(FloatArray.with(0, 1, 2));
        RecordingBatch batch = RecordingBatch.create();
        graph.render(batch, 0);
        assertArrayEquals(new float[] {-5, 5, -2, 2}, bounds(batch, 0), 1e-4f);   // background
        // Draw 2 runs along the bottom edge and draw 3 along the left edge; each is 0.2 thick and
        // lies outside the background, with both meeting at the corner (-5.2, -2).
        assertArrayEquals(new float[] {-5.2f, 5, -2, -1.8f}, bounds(batch, 2), 1e-4f);
        assertArrayEquals(new float[] {-5.2f, -5, -2, 2}, bounds(batch, 3), 1e-4f);
        // The axes are black, and the curve, draw 1, is drawn between the background and the axes.
        assertArrayEquals(new float[] {0, 0, 0, 1}, batch.color(2), 0.01f);
        assertArrayEquals(new float[] {1, 1, 0.8f, 1}, batch.color(1), 0.01f);   // the curve
    }

    @Test
    void wrappedContentIsDrawnAtThePositionPlusTheScaledOffset() {
        GdxStandIn.init();
        AnimatedObject object = new AnimatedObject(2) {
            @Override protected void updateAnimation(float delta) {}
            @Override protected void applyTransformationToPosition() {}
        };
        LinearGradient gradient = new LinearGradient(Loader.getDummyTexture(), 2, 2);
        ProgressItem progress = new ProgressItem(region(64, 16), 4);
        Whirlwind whirlwind = new Whirlwind(region(8, 8), 4, 0.5f);
        Item[] items = {new AnimatedObjectItem(object), new MeshSpriteItem(gradient), progress, whirlwind};
        RecordingBatch batch = RecordingBatch.create();
        for (Item item : items) {
            item.setPosition(10, 0);
            item.setPositionOffset(2, 0);
            item.setScale(0.5f);
            item.render(batch, 0.1f);
        }
        // Each wrapper places what it holds at 10 + 2 * 0.5 = 11 and passes on the scale.
        assertEquals(11, object.getX(), 1e-5);
        assertEquals(0.5f, object.getScaleX(), 1e-6);
        assertEquals(11, gradient.getX(), 1e-5);
        assertEquals(11, progress.sprite.getX(), 1e-5);
        // Draws 0 and 1 are the gradient and the progress bar; every draw after that is a whirl
        // particle.
        assertTrue(batch.calls.size - 2 <= 50);   // the gradient, the bar, then the whirl particles not respawning
        for (int i = 2; i < batch.calls.size; i++) {
            float[] b = bounds(batch, i);
            // Every particle's centre lies within 2 of the whirlwind's centre at (11, 0).
            assertTrue(new Vector2((b[0] + b[1]) / 2, (b[2] + b[3]) / 2).dst(11, 0) <= 2 + 1e-4f);
        }

        TextureAtlas atlas = new TextureAtlas();
        atlas.addRegion("particle", region(8, 8));
        // The effect's images are looked up in this atlas, which holds only the one "particle"
        // region.
        ParticleEffect effect = Loader.loadParticleEffect("fire.p", atlas);
        ParticleEffectItem fire = new ParticleEffectItem(effect);
        fire.setPosition(10, 0);
        fire.setPositionOffset(2, 0);
        fire.setScale(0.5f);
        fire.start();
        int drawn = batch.calls.size;
        fire.render(batch, 0.1f);
        // The first emitter is moved to the same scaled-offset position of 11.
        assertEquals(11, effect.getEmitters().first().getX(), 1e-5);
        // Once started, the effect draws something within the first 0.1 s.
        assertTrue(batch.calls.size > drawn);
    }

    @Test
    void sceneActorsDriveWhatTheyWrap() {
        GdxStandIn.init();
        Image image = new Image(region(200, 100), 4);
        ItemSceneActor<Image> item_actor = new ItemSceneActor<>(image);
        LinearGradient gradient = new LinearGradient(Loader.getDummyTexture(), 4, 2);
        MeshSpriteSceneActor<LinearGradient> sprite_actor = new MeshSpriteSceneActor<>(gradient);
        RecordingBatch batch = RecordingBatch.create();
        for (Actor actor : new Actor[] {item_actor, sprite_actor}) {
            // Both actors take their size from what they wrap: 4 by 2.
            assertEquals(4, actor.getWidth());
            assertEquals(2, actor.getHeight());
            actor.setPosition(10, 20);
            actor.setScale(0.5f);
            actor.getColor().a = 0.4f;
            actor.act(0.1f);
            actor.draw(batch, 1);
        }
        // The lower-left corner at (10, 20) plus half of the unscaled 4 by 2 size gives the centre
        // (12, 21).
        assertEquals(new Vector2(12, 21), image.getPosition());   // actors sit by their lower left corner
        assertEquals(0.5f, image.getScale());
        // The actor's colour alpha becomes the image's alpha.
        assertEquals(0.4f, image.getAlpha());
        assertEquals(new Vector2(12, 21), gradient.getPosition());
        assertEquals(0.5f, gradient.getScaleY());
    }
}
