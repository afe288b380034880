/*
 * Delta removing the named property from an element. The value passed up is null, and the text
 * form shows only the element id and property name.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class PropertyDeleted extends ElementUpdated {
    public PropertyDeleted(long id, Id elementId, long timestamp, String propertyName) {
        super(id, elementId, timestamp, propertyName, null);
    }

    @Override
    public String toString() {
        return "PropertyDeleted{" +
                "elementId=" + elementId +
                ",name=" + name +
                "}";
    }
}
