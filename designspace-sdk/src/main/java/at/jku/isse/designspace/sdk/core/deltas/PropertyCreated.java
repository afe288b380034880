/*
 * Delta that declares a new property on an element, recording the property's cardinality and the
 * id of its property type. No value is set at creation.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Id;

public class PropertyCreated extends ElementUpdated {
    Cardinality cardinality;
    Id propertyTypeId;

    public PropertyCreated(long id, Id elementId, long timestamp, String name, Cardinality cardinality, Id propertyTypeId) {
        // The value is passed as null, so value() on this delta always returns null.
        super(id, elementId, timestamp, name, null);
        this.propertyTypeId = propertyTypeId;
        this.cardinality = cardinality;
    }

    public Id propertyTypeId() {
        return propertyTypeId;
    }

    public Cardinality cardinality() {
        return cardinality;
    }

    @Override
    public String toString() {
        // The value is left out of the text because it is always null here.
        return "PropertyCreated{" +
                "elementId=" + elementId +
                ",name=" + name +
                ",cardinality=" + cardinality +
                ",propertyTypeId=" + propertyTypeId +
                "}";
    }
}
