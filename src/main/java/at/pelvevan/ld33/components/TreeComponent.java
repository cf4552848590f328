/*
 * Empty marker component whose presence alone flags an entity as a tree.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class TreeComponent implements Component
{
}
