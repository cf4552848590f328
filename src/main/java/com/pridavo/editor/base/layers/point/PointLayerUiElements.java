/*
 * Sidebar UI for a point layer, with one button per layer template. Clicking a button switches the
 * layer into creation mode with that template.
 */
package com.pridavo.editor.base.layers.point;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pridavo.editor.base.layers.LayerUi;
import com.pridavo.editor.base.ui.EditorUiStyle;
import com.pridavo.editor.base.ui.Sidebar;
import com.pridavo.editor.base.ui.SidebarButton;

public class PointLayerUiElements extends LayerUi {
	
	private Array<SidebarButton> main_buttons = new Array<SidebarButton>();
	private EditorUiStyle style;
	private Sidebar templates_bar;
	
	public PointLayerUiElements(EditorUiStyle style) {
		this.style = style;
	}

	@Override
	public Array<SidebarButton> getMainButtons() {
		return main_buttons;
	}
	
	/**
	 * Binds one template to one button; a click calls setActiveTemplate with that template.
	 */
	public class CreateButtonListener extends ClickListener {
		private PointLayer<?> layer;
		private Object template;
		
		public CreateButtonListener(PointLayer<?> layer, Object template ) {
			this.layer = layer;
			this.template = template;
		}
		
		@Override
		public void clicked(InputEvent event, float x, float y) {
			layer.setActiveTemplate(template);
		}
	}
	
	public void init(PointLayer<?> layer) {
		// With no templates, no sidebar is created at all.
		if(layer.getTemplates().size > 0) {
			templates_bar = new Sidebar(style);
			addActor(templates_bar);
			
			for(Object template: layer.getTemplates()) {
				Sprite sprite = getButtonImageForTemplate(template);
				if(sprite == null) {
					// Falls back to a blank sprite, so every template still gets a button.
					sprite = style.createBlankSprite();
				}
				 
				SidebarButton button = new SidebarButton(sprite);
				button.addListener(new CreateButtonListener(layer, template));
				templates_bar.getItems().addActor(button);
			}
		}
	}

	/**
	 * Returns null here, so every button uses the blank sprite unless a subclass supplies an
	 * image.
	 */
	protected Sprite getButtonImageForTemplate(Object template) {
		return null;
	}
}
