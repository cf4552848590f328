/*
 * Empty marker component; its presence alone tags an entity as edible.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class EdibleComponent implements Component {
}
