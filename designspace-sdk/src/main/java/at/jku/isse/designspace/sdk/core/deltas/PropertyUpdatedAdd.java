/*
 * Property update that also records an untyped index or key next to the value, kept as given and
 * shown in the text form.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class PropertyUpdatedAdd extends PropertyUpdated {
    /**
     * Stored as Object without checks, so the constructor accepts any index or key object.
     */
    Object indexOrKey;

    public PropertyUpdatedAdd(long id, Id elementId, long timestamp, String name, Object value, Object indexOrKey) {
        super(id, elementId, timestamp, name, value);
        this.indexOrKey = indexOrKey;
    }

    public Object indexOrKey() {
        return indexOrKey;
    }

    @Override
    public String toString() {
        return "PropertyUpdatedAdd{" +
                "elementId=" + elementId +
                ",name=" + name +
                ",value=" + value +
                ",indexOrKey=" + indexOrKey +
                "}";
    }
}
