/*
 * Empty marker component whose presence alone flags an entity for a shadow.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class ShadowComponent implements Component
{
}
