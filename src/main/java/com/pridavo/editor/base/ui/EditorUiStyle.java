/*
 * Builds the editor's widget styles and widgets from the editor texture atlas, which the
 * constructor fetches once from the asset repository. The window, list and scroll-pane styles and
 * the font are created lazily on first request and then shared, so a change to one of these
 * objects shows everywhere it is used. Sliders, labels, text fields and select boxes get a new
 * style on each call, but all of them point at the shared font. The create methods cut new sprites
 * and nine-patches from named atlas regions, and the button factories wrap such sprites in
 * SidebarButton.
 */
package com.pridavo.editor.base.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pridavo.editor.CowEditorRepository;
import com.pridavo.editor.base.layers.point.PointActor;
import com.pridavo.game.AssetRepository;

public class EditorUiStyle {
    private AssetRepository repository;

    /**
     * Every sprite, region and nine-patch below is looked up by name in this atlas.
     */
    private TextureAtlas atlas;

    /**
     * These three styles stay null until their getter first runs, and are then reused for every
     * caller.
     */
    private Window.WindowStyle window_style;
    private List.ListStyle list_style;
    private ScrollPane.ScrollPaneStyle scrollpane_style;

    private BitmapFont font;

    public EditorUiStyle(AssetRepository repository) {
        this.repository = repository;
        this.atlas = repository.getTextureAtlas(CowEditorRepository.TextureAtlasId.EDITOR);
    }

    public ScrollPane.ScrollPaneStyle getScrollPaneStyle() {
        if (scrollpane_style == null) {
            scrollpane_style = new ScrollPane.ScrollPaneStyle();
            // Only the vertical knob is set, drawn with the same region as the text-field cursor.
            scrollpane_style.vScrollKnob = new TextureRegionDrawable(atlas.findRegion("cursor"));
        }

        return scrollpane_style;
    }

    public Window.WindowStyle getDefaultWindowStyle() {
        if (window_style == null) {
            NinePatch nine = atlas.createPatch("window_background");
            NinePatchDrawable nine_draw = new NinePatchDrawable(nine);

            window_style = new Window.WindowStyle();
            // The title uses the shared font, so window titles match list and label text.
            window_style.titleFont = getFont();
            window_style.background = nine_draw;
        }

        return window_style;
    }

    public List.ListStyle getListStyle() {
        if (list_style == null) {
            NinePatch nine = createSelectionBackground();
            // Padding of 6 on each side of the selection patch leaves room around the highlighted
            // item's text.
            nine.setPadding(6, 6, 6, 6);

            list_style = new List.ListStyle();
            list_style.font = getFont();
            list_style.selection = new NinePatchDrawable(nine);
        }

        return list_style;
    }

    /**
     * Returns the default font shared across all elements.
     * This will return the same instance every time, so copy
     * it if you need to modify it.
     * @return default font
     */
    public BitmapFont getFont() {
        if (font == null) {
            // Created once. Integer positioning is set on the single instance that every widget
            // draws with, so text lands on whole pixels.
            font = repository.getFontCopy();
            font.setUseIntegerPositions(true);
        }

        return font;
    }

    public AssetRepository getRepository() {
        return repository;
    }

    /**
     * TextureAtlas.createSprite returns a new Sprite on each call, so callers can move or tint it
     * without affecting others.
     */
    public Sprite createBlankSprite() {
        return atlas.createSprite("blank");
    }

    /**
     * Each call returns a new NinePatch. This is why Sidebar, ToolBar and TopBar can each zero a
     * different edge without changing one another's border.
     */
    public NinePatch createBackground() {
        return atlas.createPatch("uiborder");
    }

    public NinePatch createSelectionBackground() {
        return atlas.createPatch("selection");
    }

    /**
     * Each button factory below takes a new sprite from a named region, and SidebarButton fits it
     * into its 60-unit box.
     */
    public SidebarButton createLayersButton() {
        Sprite sprite = atlas.createSprite("layers");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    public SidebarButton createDrawTilesButton() {
        Sprite sprite = atlas.createSprite("draw");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    public SidebarButton createDrawAssetsButton() {
        Sprite sprite = atlas.createSprite("draw_assets");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    public SidebarButton createDeleteAssetsButton() {
        Sprite sprite = atlas.createSprite("delete_assets");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    public SidebarButton createDrawPolygonButton() {
        Sprite sprite = atlas.createSprite("add_polygon");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    public SidebarButton createDrawPointButton() {
        Sprite sprite = atlas.createSprite("add_point");
        SidebarButton button = new SidebarButton(sprite);

        return button;
    }

    /**
     * Builds a horizontal slider (the false argument) with its own style. The knob is a sprite,
     * and the background is the same field patch the text fields use.
     */
    public Slider getSlider(float min, float max, float step) {
        Slider.SliderStyle style = new Slider.SliderStyle();

        Sprite sprite = atlas.createSprite("knob");
        style.knob = new SpriteDrawable(sprite);

        NinePatch np = atlas.createPatch("field_background");
        style.background = new NinePatchDrawable(np);
        // A minimum height of 29 on this slider's own drawable sets the slider's height without
        // touching other widgets.
        style.background.setMinHeight(29);

        Slider slider = new Slider(min, max, step, false, style);
        return slider;
    }

    public Label getLabel(String text) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = getFont();

        Label label = new Label(text, style);

        return label;
    }

    public TextField getTextField() {
        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.background = new NinePatchDrawable(atlas.createPatch("field_background"));
        style.selection = new NinePatchDrawable(atlas.createPatch("selection"));
        style.cursor = new TextureRegionDrawable(atlas.findRegion("cursor"));
        style.font = getFont();

        // White text on the field background. The field starts with empty text.
        style.fontColor = Color.WHITE;

        TextField text_field = new TextField("", style);

        return text_field;
    }

    /**
     * Wraps a new point_selector sprite in a PointActor.
     */
    public PointActor getPointSelector() {
        Sprite selector = atlas.createSprite("point_selector");

        return new PointActor(selector);
    }

    /**
     * The drop-down reuses the shared list and scroll-pane styles, so its open list looks like the
     * one in LayerSelection.
     */
    public SelectBox<Object> getSelectbox() {
        SelectBox.SelectBoxStyle style = new SelectBox.SelectBoxStyle();

        NinePatch np = atlas.createPatch("field_background");

        style.font = getFont();
        style.background = new NinePatchDrawable(np);
        style.listStyle = getListStyle();

        style.scrollStyle = getScrollPaneStyle();

        SelectBox<Object> selectbox = new SelectBox<Object>(style);
        
        return selectbox;
    }
}
