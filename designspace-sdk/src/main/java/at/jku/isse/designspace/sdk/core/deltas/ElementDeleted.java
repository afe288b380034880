/*
 * Delta marking an element as deleted; it carries only the base fields, and its text form shows
 * just the element id.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class ElementDeleted extends Delta {
    public ElementDeleted(long id, Id elementId, long timestamp) {
        super(id, elementId, timestamp);
    }

    @Override
    public String toString() {
        return "ElementDeleted{" +
                "elementId=" + elementId +
                "}";
    }
}
