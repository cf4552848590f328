/*
 * Checks the rules each creature family adds on top of the shared animation machinery, using the
 * atlas helpers from AnimatedObjectTest. One sweep builds every creature and walks each one's own
 * State enum by reflection. It requires every state to draw something, and every creature to have
 * at least one state whose drawing changes over time. The other tests pin family rules: eyebrow
 * and mouth variant choice, eyes closing, pupil offsets, feet spacing, segment layout and
 * preferred speed. They do this by setting state and progress directly and reading component
 * fields.
 */
package com.pridavo.animatedobject;

import static com.pridavo.animatedobject.AnimatedObjectTest.atlas;
import static com.pridavo.animatedobject.AnimatedObjectTest.centerX;
import static com.pridavo.animatedobject.AnimatedObjectTest.centerY;
import static com.pridavo.animatedobject.AnimatedObjectTest.region;
import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.pridavo.meshsprite.RecordingBatch;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

/** The rules of each creature family of its own. */
class CreaturesTest {

    /** Adds indexed variants name 0..count-1, 10+i px wide, so a shown variant tells by its width. */
    static TextureAtlas variants(TextureAtlas atlas, String name, int count) {
        // Variant i has index i and is 10 + i px wide, so a drawn width of 14 means variant 4.
        for (int i = 0; i < count; i++) region(atlas, name, 10 + i, 10, i);
        return atlas;
    }

    @Test
    void everyCreatureAnimatesEachStateOverUpdateAndDraws() throws Exception {
        GdxStandIn.init();
        String[] quadruped = {"body", "hoof", "tongue", "nose", "tail", "eye1", "eye2", "ear1", "ear2", "hair", "horns"};
        String[] bird = {"body", "foot", "wing", "head", "eye1", "eye2", "hair"};
        // The armoured cow needs the eyebrow variant as well as the extra armour body region, on
        // top of the quadruped parts.
        TextureAtlas armored = variants(atlas("cow", quadruped), "cow_eyebrow", 1);
        region(armored, "cow_body_with_armor", 100, 100, -1);
        TextureAtlas snake = atlas("snake", "segment", "tail", "head", "eye1", "eye2");
        AnimatedObject[] creatures = {
                new TopCow(variants(atlas("cow", quadruped), "cow_eyebrow", 1), 50),
                new TopCowWithArmor(armored, 50),
                new TopSheep(variants(atlas("sheep", quadruped), "sheep_eyebrow", 1), 50),
                new TopMouse(variants(atlas("mouse", quadruped), "mouse_eyebrow", 1), 50),
                new TopDuck(atlas("duck", bird), 50),
                new TopHawk(atlas("hawk", bird), 50),
                new TopBug(atlas("bug", "body", "leg", "mouth", "head", "eye1", "eye2"), 50),
                new TopDroid(atlas("droid", "body", "arm", "aerial", "eye1", "eye2", "eyebrow"), 50),
                new TopSnail(atlas("snail", "body", "tentacle", "eye1", "eye2", "shell"), 50),
                new TopSnake(snake, 50),
                new SideCow(variants(variants(atlas("cow", "body", "tail", "hoof", "horns", "eye1", "eye2", "nose",
                        "ear1", "ear2", "hair"), "cow_mouth", 5), "cow_eyebrow", 5), 50),
                new SideTipper(atlas("tipper", "body", "arm", "leg", "mouth", "eye1", "eye2", "hair"), 50)};
        for (AnimatedObject creature : creatures) {
            String name = creature.getClass().getSimpleName();
            // Each family declares its own State enum, so setState is found by name and parameter
            // count and not called directly. If several match, the last one found is used.
            Method set_state = null;
            for (Method method : creature.getClass().getMethods())
                if (method.getName().equals("setState") && method.getParameterCount() == 1) set_state = method;
            int moving_states = 0;
            // The enum constants of setState's parameter type, so every state of that family is
            // covered.
            for (Object state : set_state.getParameterTypes()[0].getEnumConstants()) {
                set_state.invoke(creature, state);
                // Half a second lets the fade into the state pass before the first draw, so any
                // change between the two draws 0.1 s apart comes from the state's own motion.
                creature.update(0.5f);
                RecordingBatch before = RecordingBatch.create(), after = RecordingBatch.create();
                creature.draw(before);
                creature.update(0.1f);
                creature.draw(after);
                assertTrue(before.calls.size > 0, name + " " + state);
                // A state counts as moving as soon as one quad's vertex data differs between the
                // two draws. Each quad is compared at the same index.
                for (int quad = 0; quad < before.calls.size; quad++)
                    if (!Arrays.equals(before.calls.get(quad), after.calls.get(quad))) {
                        moving_states++;
                        break;
                    }
            }
            assertTrue(moving_states > 0, name);
        }
    }

    @Test
    void quadrupedStatesShowTheTongueCloseTheEyesPickEyebrowsAndTurnThePupils() {
        GdxStandIn.init();
        TopCow cow = new TopCow(variants(atlas("cow", "body", "hoof", "tongue", "nose", "tail", "eye1", "eye2",
                "ear1", "ear2", "hair", "horns"), "cow_eyebrow", 2), 50);
        cow.setState(TopQuadruped.State.STATE_STUNNED);
        assertTrue(cow.tongue.visible);
        cow.setState(TopQuadruped.State.STATE_SLEEP);
        assertFalse(cow.tongue.visible);
        assertFalse(cow.eyel1.visible || cow.eyer2.visible);
        // Run asks for eyebrow variant 2, but only 0 and 1 exist. The width of 11 shows the
        // highest available variant, 1, is used.
        cow.setState(TopQuadruped.State.STATE_RUN);   // asks for eyebrow 2, the atlas has 0 and 1
        cow.update(1);
        assertTrue(cow.eyel1.visible && cow.eyer2.visible);
        assertEquals(11, cow.eyebrow1.getRegionWidth());
        assertEquals(11, cow.eyebrow2.getRegionWidth());
        assertEquals(100, cow.getPreferredSpeed(), 1e-3);

        float rest_x = cow.eyel2.transformation[0], rest_y = cow.eyer2.transformation[1];
        // At 135 degrees the left pupil shifts by a quarter of its height in x and the right by
        // half its width in y. Setting the same angle twice must not add the shift twice, and 0
        // brings the pupils back to rest.
        cow.setEyeRotation(135);   // looking back over the left side
        cow.setEyeRotation(135);
        assertEquals(rest_x - cow.eyel2.getHeight() / 4, cow.eyel2.transformation[0], 1e-4);
        assertEquals(rest_y + cow.eyer2.getWidth() / 2, cow.eyer2.transformation[1], 1e-4);
        cow.setEyeRotation(0);
        assertEquals(rest_x, cow.eyel2.transformation[0], 1e-6);

        TopSheep sheep = new TopSheep(variants(atlas("sheep", "body", "hoof", "tongue", "nose", "tail", "eye1",
                "eye2", "ear1", "ear2", "hair"), "sheep_eyebrow", 1), 50);   // no horns
        assertDoesNotThrow(() -> {
            for (TopQuadruped.State state : TopQuadruped.State.values()) {
                sheep.setState(state);
                sheep.update(0.1f);
            }
        });
    }

    @Test
    void sideCowShowsAFacePerStateKeepsItsFeetDownAndLeapsForward() {
        GdxStandIn.init();
        TextureAtlas atlas = atlas("cow", "body", "tail", "hoof", "horns", "eye1", "eye2", "nose", "ear1", "ear2",
                "hair");
        SideCow cow = new SideCow(variants(variants(atlas, "cow_mouth", 5), "cow_eyebrow", 5), 50);
        AnimatedComponent body = cow.components[2], mouth = cow.components[4], eyebrow = cow.components[6];
        // Scared asks for mouth 8 of only five. Width 14 means the highest variant, 4, is used,
        // while eyebrow 0 is 10 wide.
        cow.setState(SideCow.State.STATE_SCARED);   // mouth 8 of only 5, eyebrow 0
        cow.update(1);
        assertEquals(14, mouth.getRegionWidth());
        assertEquals(10, eyebrow.getRegionWidth());

        cow.setPosition(0, 0);
        // At this phase the scared body's lower edge, its centre minus half its scaled height,
        // sits at -25: half the size of 50 below the position.
        cow.progress = MathUtils.PI / 2;   // scared squashes the body to 0.95 and here has no shake
        cow.update(0);
        assertEquals(-25, centerY(body) - body.getHeight() * body.getScaleY() / 2, 0.1f);

        cow.setState(SideCow.State.STATE_SLEEP);
        assertFalse(cow.components[8].visible);   // eyes closed
        cow.setState(SideCow.State.STATE_JUMP);
        assertTrue(cow.components[8].visible);
        cow.update(1);
        // At phase π/2 the jumping cow is in the air and moves at 50, its size per second. At -π/2
        // it is crouching and stands still.
        cow.progress = MathUtils.PI / 2;   // in the air: moves at size per second
        cow.update(0);
        assertEquals(50, cow.getPreferredSpeed(), 1e-3);
        cow.progress = -MathUtils.PI / 2;   // crouching: stands still
        cow.update(0);
        assertEquals(0, cow.getPreferredSpeed(), 1e-3);
    }

    @Test
    void sideTipperFlipsItsMouthOnlyWhileFleeing() {
        GdxStandIn.init();
        SideTipper tipper = new SideTipper(atlas("tipper", "body", "arm", "leg", "mouth", "eye1", "eye2", "hair"), 50);
        AnimatedComponent mouth = tipper.components[4];
        for (SideTipper.State state : SideTipper.State.values()) {
            tipper.setState(state);
            tipper.update(0.1f);
            boolean fleeing = state == SideTipper.State.STATE_FLEE || state == SideTipper.State.STATE_FLEE_SLOW;
            // The mouth is drawn upside down, with negative y scale, in the two flee states and in
            // no other.
            assertEquals(fleeing, mouth.getScaleY() < 0, state.name());
        }
    }

    @Test
    void snakeLinesUpItsSegmentsFromTailToHeadWithEyesBesideTheHead() {
        GdxStandIn.init();
        TextureAtlas atlas = atlas("snake", "segment", "eye1", "eye2");
        region(atlas, "snake_tail", 30, 10, -1);
        region(atlas, "snake_head", 40, 24, -1);
        // Size 100 with four segments: index 0 is the tail, 3 the head, and the eyes sit at 4 and
        // 6.
        TopSnake snake = new TopSnake(atlas, 100, 4);
        snake.setPosition(5, 0);
        snake.update(1);
        // Segment centres run -10, 0, 10, 20: 10 apart, starting 15 behind the position of 5.
        for (int i = 0; i < 4; i++) assertEquals(5 - 15 + 10 * i, centerX(snake.components[i]), 1e-4);
        assertEquals(30, snake.components[0].getRegionWidth());
        AnimatedComponent head = snake.components[3], left = snake.components[4], right = snake.components[6];
        assertEquals(40, head.getRegionWidth());
        // The eyes are two thirds of the head's height apart, 16 for a 24 px head, and their
        // midpoint is level with the head's centre.
        assertEquals(2 * head.getHeight() / 3,
                new Vector2(centerX(left), centerY(left)).dst(centerX(right), centerY(right)), 1e-3);
        assertEquals(centerY(head), (centerY(left) + centerY(right)) / 2, 1e-3);
        // 25 is a quarter of the size of 100.
        assertEquals(25, snake.getPreferredSpeed(), 1e-3);
    }

    @Test
    void duckAndHawkSpaceTheirFeetByTheirOwnFactors() {
        GdxStandIn.init();
        String[] parts = {"body", "foot", "wing", "head", "eye1", "eye2", "hair"};
        TopBird[] birds = {new TopDuck(atlas("duck", parts), 60), new TopHawk(atlas("hawk", parts), 60)};
        // With size 60, the duck's foot offset is 10 walking, about 13.33 running and -20 in
        // flight. The hawk's is about 10.91, 15 and about -13.33. The negative values put the feet
        // tucked behind.
        float[][] feet = {{60 / 6f, 60 / 4.5f, -60 / 3f}, {60 / 5.5f, 60 / 4f, -60 / 4.5f}};   // walk, run, fly
        TopBird.State[] states = {TopBird.State.STATE_WALK, TopBird.State.STATE_RUN, TopBird.State.STATE_FLY};
        for (int b = 0; b < 2; b++) {
            for (int s = 0; s < 3; s++) {
                birds[b].setState(states[s]);
                birds[b].update(1);
                // The first update finishes the fade into the state. The zero-length second one
                // then lays the pose out again at phase 0.
                birds[b].progress = 0;   // feet furthest forward, or tucked back in flight
                birds[b].update(0);
                assertEquals(feet[b][s], birds[b].foot1.animation[0], 1e-4);
            }
        }
    }
}
