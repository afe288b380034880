/*
 * A delta for one property of an element, carrying the index or key of the entry it targets along
 * with the inherited id, element id, timestamp, property name and value.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

/**
 * Replaces the entry at indexOrKey.
 */
public class PropertyUpdatedSet extends PropertyUpdated {
    /**
     * Declared as Object, so any index or key type is accepted; nothing here checks its type or
     * range.
     */
    Object indexOrKey;

    public PropertyUpdatedSet(long id, Id elementId, long timestamp, String name, Object value, Object indexOrKey) {
        super(id, elementId, timestamp, name, value);
        this.indexOrKey = indexOrKey;
    }

    public Object indexOrKey() {
        return indexOrKey;
    }

    @Override
    public String toString() {
        return "PropertyUpdatedSet{" +
                "elementId=" + elementId +
                ",name=" + name +
                ",value=" + value +
                ",indexOrKey=" + indexOrKey +
                "}";
    }
}
