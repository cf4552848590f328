/*
 * Title screen stage with a title and subtitle that pop in with a bounce, plus a two-by-two grid
 * of tooltips that fades in. show runs once from the constructor, and hide slides the titles up
 * and fades everything out. Releasing a touch or click anywhere on the stage tells the listener to
 * start the game.
 */
package at.pelvevan.ld33.menu;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.game.core.HeadType;
import at.pelvevan.ld33.game.ui.ToolTip;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

public class MainMenu extends Stage {

    public interface MainMenuListener {
        void onGameStart();
    }

    private Container<Label> title_container;
    private Container<Label> sub_title_container;
    private MainMenuListener listener;
    private Table tooltip_table;

    public MainMenu(Batch batch, Repository repository, MainMenuListener listener) {
        super(new ScreenViewport(), batch);
        this.listener = listener;

        Label.LabelStyle style = new Label.LabelStyle();
        // Title and subtitle share this style and its font copy; the subtitle is shrunk through
        // its own font scale instead.
        style.font = repository.getFontCopy();
        Label title = new Label("Hydra Confusion", style);
        title_container = new Container<Label>(title);
        // Transform must be on for the scale actions in show to take effect; the origin at the
        // label's centre makes it grow around the middle.
        title_container.setTransform(true);
        title_container.setOrigin(title.getWidth() / 2f, title.getHeight() / 2f);
        title_container.setVisible(false);

        Label sub_title = new Label("get your heads together", style);
        sub_title.setFontScale(0.5f);
        sub_title_container = new Container<Label>(sub_title);
        sub_title_container.setTransform(true);
        sub_title_container.setOrigin(sub_title.getWidth() / 4f, sub_title.getHeight() / 4f);
        sub_title_container.setVisible(false);

        Table table = new Table();
        table.setFillParent(true);
        table.add(title_container);
        table.row();
        table.add(sub_title_container);

        addActor(table);

        // Starts the entrance animation at once; the tooltip table added below has its own
        // fade-in.
        show();

        tooltip_table = new Table();
        tooltip_table.setFillParent(true);
        // Row defaults make each cell expand with 10 units of padding, so two rows of two cells
        // split the screen and each tooltip sits in its corner.
        tooltip_table.row().expand().pad(10f);

        ToolTip tooltip_default = new ToolTip(repository, false);
        tooltip_default.showTooltipFor(HeadType.DEFAULT);
        tooltip_table.add(tooltip_default).align(Align.topLeft);


        ToolTip tooltip_cow = new ToolTip(repository, false);
        tooltip_cow.showTooltipFor(HeadType.COWLIKE);
        tooltip_table.add(tooltip_cow).align(Align.topRight);

        tooltip_table.row().expand().pad(10f);

        ToolTip tooltip_burny = new ToolTip(repository, false);
        tooltip_burny.showTooltipFor(HeadType.BURNY);
        tooltip_table.add(tooltip_burny).align(Align.bottomLeft);


        // Given no head type, unlike the other three tooltips.
        ToolTip tooltip_start = new ToolTip(repository, false);
        tooltip_table.add(tooltip_start).align(Align.bottomRight);


        // Drops alpha to zero instantly, then fades in over 0.5 seconds.
        tooltip_table.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(0.5f)));
        addActor(tooltip_table);
    }

    public void show() {
        // Jumps to double size, then bounces back to normal over 0.3 s; the subtitle waits 0.3 s,
        // so it starts as the title settles.
        title_container.addAction(Actions.sequence(Actions.show(), Actions.scaleTo(2f, 2f), Actions.scaleTo(1f, 1f, 0.3f, Interpolation.bounceOut)));
        sub_title_container.addAction(Actions.sequence(Actions.delay(0.3f), Actions.show(), Actions.scaleTo(2f, 2f), Actions.scaleTo(1f, 1f, 0.3f, Interpolation.bounceOut)));
    }

    public void hide() {
        // Clearing first stops any unfinished show or fade-in from competing with the exit
        // actions.
        title_container.clearActions();
        sub_title_container.clearActions();
        tooltip_table.clearActions();
        title_container.addAction(Actions.parallel(Actions.moveBy(0f, 300f, 0.15f), Actions.fadeOut(0.15f)));
        // The subtitle follows 0.1 s later, so it leaves while the title's 0.15 s move is still
        // running.
        sub_title_container.addAction(Actions.sequence(Actions.delay(0.1f), Actions.parallel(Actions.moveBy(0f, 300f, 0.15f), Actions.fadeOut(0.15f))));
        tooltip_table.addAction(Actions.fadeOut(0.3f));
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Stage.touchUp is not called, so actors get no touch-up from this handler; returning true
        // marks the event handled.
        listener.onGameStart();
        return true;
    }
}
