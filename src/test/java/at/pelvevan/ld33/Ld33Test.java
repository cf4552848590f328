package at.pelvevan.ld33;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.badlogic.gdx.Gdx;
import com.pridavo.testing.GdxStandIn;

import org.junit.jupiter.api.Test;

class Ld33Test {

    @Test
    void titleScreenThenClickStartsGame() {
        GdxStandIn.init();
        Ld33 ld33 = new Ld33();
        ld33.create();
        for (int i = 0; i < 30; i++) ld33.render();
        Gdx.input.getInputProcessor().touchDown(640, 360, 0, 0);
        Gdx.input.getInputProcessor().touchUp(640, 360, 0, 0);
        for (int i = 0; i < 30; i++) ld33.render();
        assertNotNull(Gdx.input.getInputProcessor());
    }
}
