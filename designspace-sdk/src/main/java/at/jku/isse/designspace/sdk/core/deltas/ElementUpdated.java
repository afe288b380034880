/*
 * Base delta for a change to a named property of an element, holding the property name and an
 * untyped value.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.Id;
import at.jku.isse.designspace.sdk.core.model.utils.Assert;

public class ElementUpdated extends Delta {
    protected String name;
    protected Object value;

    public ElementUpdated(long id, Id elementId, long timestamp, String name, Object value) {
        super(id, elementId, timestamp);

        // The name is required, so a delta always identifies the property it changes.
        Assert.notNull(name, "Property name must not be null");

        // An Element value is replaced by its id, so the delta refers to the element by id instead
        // of keeping the object.
        if (value instanceof Element) {
            value = ((Element) value).id();
        }

        this.name = name;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public Object value() {
        return value;
    }
}
