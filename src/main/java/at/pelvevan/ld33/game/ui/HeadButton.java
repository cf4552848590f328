/*
 * Scene2d card representing one head entity. It stacks a half-transparent panel, which holds a
 * radial cooldown icon above a happiness bar, under a hotkey label. Every act call reads the
 * entity's HeadComponent and pushes its cooldown and happiness fractions into the two progress
 * sprites, turning the bar red and flashing below a quarter. setSelected switches the panel's
 * opacity and starts or stops a bobbing animation on the icon. setHotKeyText sets the label text.
 */
package at.pelvevan.ld33.game.ui;

import at.pelvevan.ld33.Repository;
import at.pelvevan.ld33.components.HeadComponent;
import at.pelvevan.ld33.game.core.HeadType;

import com.badlogic.ashley.core.ComponentMapper;
import com.badlogic.ashley.core.Entity;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.pridavo.menu.scene2d.MeshSpriteSceneActor;
import com.pridavo.meshsprite.HorizontalLinearProgress;
import com.pridavo.meshsprite.RadialProgress;

public class HeadButton extends Container<Actor> {
    private ComponentMapper<HeadComponent> head_mapper = ComponentMapper.getFor(HeadComponent.class);

    private Entity entity;
    private RadialProgress cooldown_progress;
    private MeshSpriteSceneActor<RadialProgress> cooldown_progress_actor;
    private HorizontalLinearProgress happiness;
    private MeshSpriteSceneActor<HorizontalLinearProgress> happiness_actor;
    private Container<Actor> card;
    private Label hotkey_label;

    public HeadButton(Repository repository, Entity entity) {
        super();
        this.entity = entity;

        // Base size: the icon is 70 wide, and the happiness bar and hotkey area are 10 narrower
        // (60).
        float size = 70;
        
        HeadType type = head_mapper.get(entity).type;
        // Picks the icon region by head type; DEFAULT, or any other type, uses the plain icon.
        switch (type) {
        case COWLIKE:
            cooldown_progress = new RadialProgress(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon_cow"), size);
            break;
            
        case BURNY:
            cooldown_progress = new RadialProgress(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon_burny"), size);
            break;

        default:
            cooldown_progress = new RadialProgress(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("icon"), size);
            break;
        }
        
        cooldown_progress.setFlashingOnUpdate(false);
        cooldown_progress_actor = new MeshSpriteSceneActor<RadialProgress>(cooldown_progress);
        
        happiness = new HorizontalLinearProgress(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).findRegion("happiness_bar"), size - 10);
        happiness.setFlashingOnUpdate(false);
        // Flashing is not triggered by progress updates; act starts it explicitly when happiness
        // runs low.
        happiness.setFlashSpeed(2);
        happiness.setFlashScale(0.2f);
        happiness.setUpdateFeedbackScale(0);
        happiness_actor = new MeshSpriteSceneActor<HorizontalLinearProgress>(happiness);

        Table table = new Table();
        table.add(new Container<Actor>(cooldown_progress_actor));
        table.row().padTop(5);
        table.add(happiness_actor);
        
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = repository.getFontCopy();
        hotkey_label = new Label("", style);
        hotkey_label.setFontScale(0.32f);
        hotkey_label.setAlignment(Align.topRight);
        
        // The 60 by 100 container, combined with top-right alignment, puts the hotkey text in the
        // card's upper right corner.
        Container<Label> text_container = new Container<Label>(hotkey_label);
        text_container.size(size - 10, 100);

        NinePatchDrawable npd = new NinePatchDrawable(repository.getTextureAtlas(Repository.TextureAtlasId.GAME).createPatch("ui_info"));
        npd.setLeftWidth(5);
        npd.setRightWidth(5);

        setTouchable(Touchable.enabled);
        
        card = new Container<Actor>();
        card.setActor(table);
        card.setBackground(npd);
        // Half alpha is the unselected look, the same value that setSelected(false) restores.
        card.getColor().a = 0.5f;

        // Stack layers its children, so the hotkey text is drawn over the card.
        Stack stack = new Stack();
        stack.add(card);
        stack.add(text_container);
        
        setActor(stack);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        HeadComponent head = head_mapper.get(entity);
        // Fraction of the cooldown already elapsed: base 2 with 0.5 remaining gives 0.75. Float
        // division means a base of zero yields NaN or infinity rather than an exception.
        cooldown_progress.setProgress((head.base_cooldown - head.cooldown) / head.base_cooldown);

        float happiness_percent = head.happiness / head.base_happiness;
        happiness.setProgress(happiness_percent);

        // Example: happiness 20 of 100 gives 0.2, so the bar turns red, and a new flash starts
        // only once the previous one has finished.
        if(happiness_percent < 0.25f) {
            happiness_actor.getColor().set(1, 0, 0, 1);
            
            if(! happiness.isFlashActive()) {
                happiness.flash();
            }
        }
        else {
            happiness_actor.getColor().set(1, 1, 1, 1);
        }
    }

    public void setSelected(boolean selected) {
        if(selected) {
            card.getColor().a = 1;

            // On selection the icon jumps to 1.2 scale, shrinks to 1.0 over 0.3 s, then bobs 10
            // units up and back down every 1.6 s until cleared.
            cooldown_progress_actor.addAction(
                Actions.sequence(
                    Actions.scaleTo(1.2f, 1.2f), 
                    Actions.scaleTo(1.0f, 1.0f, 0.3f),
                    Actions.forever(
                        Actions.sequence(
                            Actions.moveTo(0, 10, 0.8f, Interpolation.sine),
                            Actions.moveTo(0,  0, 0.8f, Interpolation.sine)))));
        } else {
            card.getColor().a = 0.5f;
            // Stops the endless bobbing before easing the icon back to its rest position and scale
            // over 0.2 s.
            cooldown_progress_actor.clearActions();
            cooldown_progress_actor.addAction(
                Actions.parallel(
                    Actions.moveTo(0, 0, 0.2f, Interpolation.sine),
                    Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sine)));
        }
    }

    public void setHotKeyText(String hotkey) {
        hotkey_label.setText(hotkey);
    }
}
