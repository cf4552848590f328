/*
 * Tests the shared animated-object machinery on real creature classes, built from blank in-memory
 * atlases through static helpers that CreaturesTest reuses. The tests cover how components follow
 * the body's position, turn, scale and mirroring, and how a state change fades the pose and
 * preferred speed from what is shown. They also cover tinting and draw order, and how a region
 * swap cross-fades two quads. Draw output is read back from a RecordingBatch. Each vertex there
 * takes five floats, with x at offset 0 and the packed colour at offset 2.
 */
package com.pridavo.animatedobject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

/** The machinery every creature shares: components placed by the body, pose fades, region cross-fades. */
class AnimatedObjectTest {

    /** A blank region named prefix_part for each part: "body" is 100x100 px, the rest 20x10. */
    static TextureAtlas atlas(String prefix, String... parts) {
        // Regions get index -1, the atlas's mark for a region that is not one of several numbered
        // variants.
        TextureAtlas atlas = new TextureAtlas();
        for (String part : parts) {
            int size = part.equals("body") ? 100 : 20;
            // Body regions are 100×100 and every other part is 20×10, so the two can be told apart
            // by size.
            region(atlas, prefix + "_" + part, size, part.equals("body") ? 100 : 10, -1);
        }
        return atlas;
    }

    /**
     * Each region gets its own blank texture of the given size, and the index lets several regions
     * share a name as numbered variants.
     */
    static TextureAtlas.AtlasRegion region(TextureAtlas atlas, String name, int width, int height, int index) {
        TextureAtlas.AtlasRegion region = atlas.addRegion(name,
                new TextureRegion(new Texture(new Pixmap(width, height, Pixmap.Format.RGBA8888))));
        region.index = index;
        return region;
    }

    /**
     * The world point of the sprite's origin, which the component layout places.
     */
    static float centerX(Sprite sprite) { return sprite.getX() + sprite.getOriginX(); }
    static float centerY(Sprite sprite) { return sprite.getY() + sprite.getOriginY(); }

    @Test
    void componentsFollowTheBodysPositionTurnScaleAndMirror() {
        GdxStandIn.init();
        TopSnail snail = new TopSnail(atlas("snail", "body", "tentacle", "eye1", "eye2", "shell"), 50);
        snail.setState(TopSnail.State.STATE_IDLE);
        snail.update(1);   // the fade into the idle pose, which leaves body, eyes and shell still, is over
        AnimatedComponent body = snail.components[0], eye = snail.components[3], shell = snail.components[7];

        snail.setPosition(10, 20);
        snail.setRotation(90);
        snail.setScale(2);
        snail.update(0);
        // With turn 90 and scale 2, the eye's offset ends up at -2·50/16 in x and +2·50/2.9 in y.
        // That gives (3.75, about 54.48) from the position (10, 20).
        assertEquals(10 - 2 * 50 / 16f, centerX(eye), 1e-3);
        assertEquals(20 + 2 * 50 / 2.9f, centerY(eye), 1e-3);
        assertEquals(90, eye.getRotation(), 1e-3);
        // The shell sits 20 degrees short of the body's 90.
        assertEquals(70, shell.getRotation(), 1e-3);
        assertEquals(2, body.getScaleX(), 1e-6);
        assertEquals(1, eye.getScaleX(), 1e-6);   // eyes and shell keep their size
        Sprite hat = new Sprite(new TextureRegion(new Texture(new Pixmap(4, 4, Pixmap.Format.RGBA8888))));
        // An offset of (1, 0) puts the hat's centre at (11, 20), even with the body turned 90 and
        // scaled 2.
        snail.placeSpriteOnBody(hat, 1, 0);
        assertEquals(11, centerX(hat), 1e-3);
        assertEquals(20, centerY(hat), 1e-3);

        snail.setScale(-2, 2);   // mirrored: the turned layout flips about the position
        snail.update(0);
        // Mirroring negates the x offset, giving 16.25 instead of 3.75, and negates every
        // rotation. The y offset and scale magnitudes stay as they were.
        assertEquals(10 + 2 * 50 / 16f, centerX(eye), 1e-3);
        assertEquals(20 + 2 * 50 / 2.9f, centerY(eye), 1e-3);
        assertEquals(-90, eye.getRotation(), 1e-3);
        assertEquals(-70, shell.getRotation(), 1e-3);
        assertEquals(-2, body.getScaleX(), 1e-6);
    }

    @Test
    void aNewStateFadesOnFromTheShownPoseAndSpeed() {
        GdxStandIn.init();
        TopBug bug = new TopBug(atlas("bug", "body", "leg", "mouth", "head", "eye1", "eye2"), 50);
        // The phase is set by hand, so the leg's walking value is well away from zero and any fade
        // toward the idle rest pose shows.
        bug.progress = 1;   // a phase where the legs are well out of rest
        bug.update(1);
        AnimatedComponent leg = bug.components[0];
        float walking = leg.animation[0];
        assertEquals(100, bug.getPreferredSpeed(), 1e-3);

        bug.setState(TopBug.State.STATE_IDLE);   // idle holds still; a fade takes a third of a second
        // 0.1 s of a 1/3 s fade is 30 % of the way to idle's 0. That leaves the leg at 0.7 of its
        // walking value and the speed at 0.7 × 100 = 70.
        bug.update(0.1f);
        assertEquals(0.7f * walking, leg.animation[0], 1e-4);
        assertEquals(70, bug.getPreferredSpeed(), 1e-3);

        bug.setState(TopBug.State.STATE_WALK);   // turned back mid-fade: no jump in pose or speed
        // A state change mid-fade starts the new fade from the values shown, 0.7 here, rather than
        // from either state's pose.
        bug.update(0);
        assertEquals(0.7f * walking, leg.animation[0], 1e-4);
        assertEquals(70, bug.getPreferredSpeed(), 1e-3);
        bug.update(1 / 3f);
        assertFalse(bug.isFading());
        assertEquals(100, bug.getPreferredSpeed(), 1e-3);

        bug.setState(TopBug.State.STATE_IDLE);
        // abortFade jumps straight to the target state, here idle's rest pose and speed 0.
        bug.abortFade();
        assertFalse(bug.isFading());
        assertEquals(0, leg.animation[0], 1e-6);
        assertEquals(0, bug.getPreferredSpeed(), 1e-6);
    }

    @Test
    void tintingSparesFixedColourPartsAndDrawingFollowsTheOrderSet() {
        GdxStandIn.init();
        TopBug bug = new TopBug(atlas("bug", "body", "leg", "mouth", "head", "eye1", "eye2"), 50);
        // Before any reordering, the leg is at index 0 and the body at index 9.
        AnimatedComponent leg = bug.components[0], body = bug.components[9];
        bug.update(0.1f);
        bug.setColor(1, 0, 0, 0.5f);
        // The body moves to the leg's slot and the leg to the body's. The repeated call must leave
        // the two where they are.
        bug.setComponentOrder(body, leg);   // body first, the leg takes its place
        bug.setComponentOrder(body, leg);   // already in order: no change
        RecordingBatch batch = RecordingBatch.create();
        bug.draw(batch);
        // Fourteen quads are drawn. The body, now first, takes the full red tint at alpha 0.5. The
        // leg at slot 9 keeps white but still takes the object's alpha.
        assertEquals(14, batch.calls.size);
        assertArrayEquals(new float[] {1, 0, 0, 0.5f}, batch.color(0), 0.01f);   // the body
        assertArrayEquals(new float[] {1, 1, 1, 0.5f}, batch.color(9), 0.01f);   // a leg keeps its colours
        assertEquals(body, bug.components[0]);
        assertEquals(leg, bug.components[9]);
    }

    @Test
    void armorSwapCrossFadesTheBodyAtTheCowsOwnAlpha() {
        GdxStandIn.init();
        TextureAtlas atlas = atlas("cow", "body", "hoof", "tongue", "nose", "tail", "eye1", "eye2",
                "ear1", "ear2", "hair", "horns");
        region(atlas, "cow_eyebrow", 20, 10, 0);
        TextureAtlas.AtlasRegion armor = region(atlas, "cow_body_with_armor", 120, 100, -1);
        TopCowWithArmor cow = new TopCowWithArmor(atlas, 50);
        cow.update(1);
        cow.setColor(1, 0, 0, 0.5f);
        RecordingBatch batch = RecordingBatch.create();

        cow.setArmor(true);
        // Half of the 0.4 s cross-fade: two quads. The plain body is at the cow's tint, and the
        // armour overlay keeps white at 0.5 × 0.5² = 0.125, the cow's alpha times the square of
        // the fade progress.
        cow.update(0.2f);   // half of the 0.4 s cross-fade
        cow.body.draw(batch);
        assertEquals(2, batch.calls.size);
        assertArrayEquals(new float[] {1, 0, 0, 0.5f}, batch.color(0), 0.01f);   // plain body stays
        assertArrayEquals(new float[] {1, 1, 1, 0.125f}, batch.color(1), 0.01f);   // armor keeps its colours

        cow.setArmor(false);   // back mid-fade: the plain body goes on from where it was, at 0.5
        cow.update(0.1f);
        batch.calls.clear();
        cow.body.draw(batch);
        // The reverse fade resumes at progress 0.5, and 0.1 s of 0.4 adds 0.25. The second quad's
        // alpha is then 0.5 × 0.75².
        assertEquals(0.5f * 0.75f * 0.75f, batch.color(1)[3], 0.01f);

        cow.setArmor(true);
        cow.update(0.4f);
        batch.calls.clear();
        cow.body.draw(batch);
        assertEquals(1, batch.calls.size);
        // Once the cross-fade is done, only the armour quad is drawn, at the cow's alpha but
        // untinted. The body's width becomes half the 120 px armour region, 60.
        assertEquals(armor.getRegionWidth() / 2f, cow.body.getWidth(), 1e-4);
        assertArrayEquals(new float[] {1, 1, 1, 0.5f}, batch.color(0), 0.01f);
    }

    @Test
    void aCrossFadeStartsFromTheRegionShownAndHidesWithTheComponent() {
        GdxStandIn.init();
        TextureAtlas atlas = new TextureAtlas();
        AnimatedComponent part = new AnimatedComponent(region(atlas, "a", 10, 10, -1), 1);
        part.setRegionCenteredWithoutInterpolation(region(atlas, "b", 20, 10, -1), 1);
        part.setRegionCenteredWithInterpolation(region(atlas, "c", 30, 10, -1), 1);
        // A fifth of the one-second cross-fade has passed, so the outgoing quad is still drawn
        // first.
        part.update(0.2f, new Vector2(), new Vector2(1, 0), new Vector2(0, 1), 0, 1, 1);
        RecordingBatch batch = RecordingBatch.create();
        part.draw(batch);
        // The x of the third corner minus that of the first is the quad's width. A width of 20
        // shows it is b, the region shown when c was set, and not the first region a.
        assertEquals(20, batch.calls.get(0)[10] - batch.calls.get(0)[0], 1e-4);   // fades out from b, not a

        part.visible = false;
        batch.calls.clear();
        part.draw(batch);
        // A hidden component draws nothing, not even the quad it is fading from.
        assertEquals(0, batch.calls.size);
    }
}
