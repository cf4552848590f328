package com.pridavo.input;

import com.badlogic.gdx.InputAdapter;

/**
 * Input processor that answers false to every event its subclass does not handle.
 */
public abstract class SimpleTouchInputProcessor extends InputAdapter {
}
