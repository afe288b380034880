/*
 * Property update for removing a value, which also records an untyped index or key kept as given
 * and shown in the text form.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class PropertyUpdatedRemove extends PropertyUpdated {
    /**
     * Stored as Object without checks; the value and this index or key are both carried unchanged.
     */
    Object indexOrKey;

    public PropertyUpdatedRemove(long id, Id elementId, long timestamp, String name, Object value, Object indexOrKey) {
        super(id, elementId, timestamp, name, value);
        this.indexOrKey = indexOrKey;
    }

    public Object indexOrKey() {
        return indexOrKey;
    }

    @Override
    public String toString() {
        return "PropertyUpdatedRemove{" +
                "elementId=" + elementId +
                ",name=" + name +
                ",value=" + value +
                ",indexOrKey=" + indexOrKey +
                "}";
    }
}
