/*
 * Empty marker component whose presence alone flags a hay bundle entity.
 */
package at.pelvevan.ld33.components;

import com.badlogic.ashley.core.Component;

public class HayBundleComponent implements Component {
}
