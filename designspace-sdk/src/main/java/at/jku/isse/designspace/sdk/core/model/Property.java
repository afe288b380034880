/*
 * Holds one named property of an element: its value, a deleted flag and a lazily resolved property
 * type. Reads return the local value, while delete and the subclass writes go to the server
 * through the gRPC stub. The local state changes only when deltas come back and are passed to
 * reconstruct, which subclasses override. castToNativeType turns raw delta values back into
 * element references or the declared Java number type.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.model.utils.Assert;

import java.util.Date;

public class Property<T> {

    public Element element;
    public String name;
    public T value;
    /**
     * Set only by a subclass reconstruct on a PropertyDeleted delta; set() refuses to run once it
     * is true.
     */
    public boolean isDeleted = false;
    /**
     * Cache filled by propertyType() on first successful lookup.
     */
    public PropertyType propertyType;

    protected Property(Element element, PropertyCreated delta) {
        this.element = element;
        this.name = delta.name();
    }

    public void delete() {
        // Only sends the request; isDeleted stays false until the matching PropertyDeleted delta
        // is reconstructed.
        DesignSpace.workspaceServiceGrpcStub.deleteProperty(element.workspace, this);
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public PropertyType propertyType() {
        if (propertyType != null)
            return propertyType;
        else {
            InstanceType t = element.instanceType();
            // A null instance type leaves the cache null, so the lookup is tried again on the next
            // call.
            if (t != null)
                propertyType = t.propertyType(name);
            return propertyType;
        }
    }

    protected Object castToNativeType(Object value) {
        if (value == null) return null;

        if (value instanceof Id) {
            return element.workspace.findElement((Id) value); // for references bring back element
        } else {
            // These types pass through unchanged without consulting the property type.
            if (value instanceof String || value instanceof Boolean || value instanceof Date)
                return value;
            if (propertyType() == null)
                return value;
            else {
                String nativeType = propertyType().nativeType();
                if (nativeType == null)
                    return value;
                // Integral values are expected as Long and fractional ones as Double, then
                // narrowed to the declared type: a Long 42 for java.lang.Integer becomes Integer
                // 42, while a Long 300 for java.lang.Byte truncates to the byte 44. Any other
                // runtime type in these cases throws ClassCastException, and unlisted native types
                // fall through unchanged.
                switch (nativeType) {
                    case "java.lang.Integer": return ((Long) value).intValue();
                    case "java.lang.Short": return ((Long) value).shortValue();
                    case "java.lang.Byte": return ((Long) value).byteValue();
                    case "java.lang.Float": return ((Double) value).floatValue();
                }
                return value;
            }
        }
    }

    ///// Reconstruct /////

    public void reconstruct(ElementUpdated delta) {
    }

    ///// Subproperty /////

    public Property subproperty(String subpropertyName) {
        // Subproperties are ordinary properties of the same element whose name is this name, a
        // slash and the subname, so "address" and "city" give "address/city".
        return element.property(name + "/" + subpropertyName);
    }

    public boolean hasSubProperty(String subPropertyName) {
        return element.hasProperty(this.name + "/" + subPropertyName);
    }

    ///// Get/Set /////

    public T get() {
        return value;
    }

    public boolean set(T value) {
        Assert.isTrue(!element.isDeleted(), "cannot modify a property of a deleted element");
        Assert.isTrue(!isDeleted, "cannot modify a deleted property");
        Assert.isTrue(!(value instanceof Property), "value for property value should not be a property");

        // Compares by reference, not equals, and only changes the local value; nothing is sent to
        // the server here.
        if (this.value == value) {
            return false;
        } else {
            this.value = value;
            return true;
        }
    }

    ///// Standard methods /////

    @Override
    public String toString() {
        return "[" + name + "=" + value + "]";
    }
}
