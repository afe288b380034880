/*
 * Single-valued property: set sends a propertySet request with index -1 only when the new value
 * differs by equals. reconstruct then applies the returned PropertyUpdatedSet delta after native
 * type conversion, or marks the property deleted on PropertyDeleted.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedSet;

import java.util.Objects;

public class SingleProperty<T> extends Property {

    protected SingleProperty(Element element, PropertyCreated delta) {
        super(element, delta);
    }

    ///// Reconstruct /////

    @Override
    public void reconstruct(ElementUpdated delta) {
        // Conversion comes first, so references arrive as elements and Long or Double values as
        // the declared number type.
        Object v = castToNativeType(delta.value());

        if (delta instanceof PropertyUpdatedSet) {
            // Other ElementUpdated kinds fall through both branches and leave the property
            // unchanged.
            this.value = (T)v;

        } else if (delta instanceof PropertyDeleted) {
            isDeleted = true;
        }
    }

    ///// Get/Set /////

    @Override
    public T get() {
        return (T)value;
    }

    @Override
    public boolean set(Object value) {
        // Compared by equals with the local value; the local value itself changes only when the
        // PropertyUpdatedSet delta comes back.
        if (Objects.equals(value, this.value))
            return false;
        DesignSpace.workspaceServiceGrpcStub.propertySet(element.workspace, this, -1, value);
        return true;
    }
}
