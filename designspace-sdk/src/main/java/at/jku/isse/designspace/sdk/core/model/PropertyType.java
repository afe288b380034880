/*
 * Reads a property type's metadata (referenced instance type, native type, cardinality) from its
 * own properties by name, as Property.castToNativeType does via nativeType. isPrimitive compares
 * the referenced type with the workspace's built-in primitive types, which connect looks up.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

public class PropertyType extends Element {

    protected PropertyType(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }

    public InstanceType referencedInstanceType() {
        // The stored value is cast, so a value that is not an InstanceType throws
        // ClassCastException.
        return (InstanceType)property("referencedInstanceType").get();
    }

    public String nativeType() {
        return (String)property("nativeType").get();
    }

    public Cardinality cardinality() {
        // The stored string must match a Cardinality constant name exactly, or valueOf throws.
        return Cardinality.valueOf((String) propertyAsSingle("cardinality").get());
    }

    /**
     * Throws NullPointerException when no referenced instance type is set.
     */
    public boolean isPrimitive() {
        InstanceType t = referencedInstanceType();
        return t.equals(workspace.STRING) ||
               t.equals(workspace.BOOLEAN) ||
               t.equals(workspace.INTEGER) ||
               t.equals(workspace.REAL) ||
               t.equals(workspace.DATE);
    }

    ///// Delete /////

    @Override
    public void delete() {
        // No local state changes here; the element changes only when its ElementDeleted delta is
        // applied through reconstruct.
        DesignSpace.workspaceServiceGrpcStub.deletePropertyType(workspace, this);
    }

    ///// Standard methods /////

    public String toString() {
        return "<" + name() + "{" + id() + "}>";
    }
}
