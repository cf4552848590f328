/*
 * Information panel showing a head icon next to a wrapped description. An optional second row
 * holds a mouse hint. The three icons are created once, and showTooltipFor swaps the matching one
 * into a single kept cell, replaces the text and starts a fade-in. clear is overridden to fade the
 * panel out, so its cells stay in place for the next showTooltipFor.
 */
package at.pelvevan.ld33.game.ui;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.game.core.HeadType;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

public class ToolTip extends Table {
    private Cell<Image> image_cell;
    private Image icon;
    private Image icon_cow;
    private Image icon_burny;
    private Label text;

    public ToolTip(Repository repository) {
        // Defaults to showing the mouse hint row.
        this(repository, true);
    }
    
    public ToolTip(Repository repository, boolean show_tip) {
        icon = new Image(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon"));
        icon_cow = new Image(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon_cow"));
        icon_burny = new Image(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon_burny"));
        
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = repository.getFontCopy20();
        text = new Label("Click to start", style);
        text.setWrap(true);

        // The cell is kept so showTooltipFor can swap icons without rebuilding the layout.
        image_cell = this.add(icon) .size(60).align(Align.center).padLeft(7);
        this.add(text).size(300, 60).padLeft(15);
        // The hint row spans both columns, sitting under the icon and the text together.
        this.row().colspan(2);

        if(show_tip) {
            Image icon_mouse = new Image(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("mouse"));
            Label unselect_tip = new Label("Right click to move", style);
            Table unselect_line = new Table();
            unselect_line.add(icon_mouse).size(16).padRight(8);
            unselect_line.add(unselect_tip);
            this.add(unselect_line);
        }

        NinePatchDrawable npd = new NinePatchDrawable(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).createPatch("ui_info"));
        this.setBackground(npd);
    }

    public void showTooltipFor(HeadType type) {
        // Each call queues another half-second fade-in action; the content is switched
        // immediately.
        addAction(Actions.fadeIn(0.5f));
        switch (type) {
        case COWLIKE:
            image_cell.setActor(icon_cow);
            text.setText("Being a cow by choice, Zebi will only eat hay bundles");
            break;

        case BURNY:
            image_cell.setActor(icon_burny);
            text.setText("Burny loves to put trees on fire ...");
            break;

        default:
            image_cell.setActor(icon);
            text.setText("A real hydra head is not picky! Hydro will eat anything");
            break;
        }
    }

    // Fades the tooltip out instead of removing its content
    @Override
    public void clear() {
        // Because nothing is removed, a later showTooltipFor can simply fade the same panel back
        // in.
        addAction(Actions.fadeOut(0.5f));
    }
}
