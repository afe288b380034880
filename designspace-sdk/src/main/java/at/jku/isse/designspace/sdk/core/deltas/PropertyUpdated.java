/*
 * Delta setting a named property to a new value; it adds nothing to ElementUpdated and is extended
 * by the add and remove variants.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class PropertyUpdated extends ElementUpdated {
    public PropertyUpdated(long id, Id elementId, long timestamp, String name, Object value) {
        super(id, elementId, timestamp, name, value);
    }
}
