/*
 * Models an element as a map of loaded properties keyed by name, with its id and workspace fixed
 * at construction. Property lookup first checks that map, then asks the element's instance type
 * for a matching property type, and only then has the workspace service stub create the property.
 * The typed accessors all go through that lookup and cast its result. Deletion is a local flag,
 * set either by delete() or by replaying an ElementDeleted delta. Equality and hashing use only
 * the id.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.deltas.ElementDeleted;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.function.Supplier;

public abstract class Element {

    /**
     * Keyed by property name; addProperty replaces any earlier property with the same name.
     */
    protected HashMap<String, Property> properties;
    private final Id id;
    private boolean isDeleted = false;
    public final Workspace workspace;

    /**
     * The id comes from the creation delta; properties start empty and are filled later through
     * addProperty.
     */
    protected Element(Workspace workspace, ElementCreated delta) {
        properties = new HashMap<>();
        id = delta.elementId;
        this.workspace = workspace;
    }

    /**
     * Id of this element.
     */
    public Id id() {
        return id;
    }

    /**
     * This element's type.
     */
    public InstanceType instanceType() {
        // Fails with a NullPointerException when no "@instanceOf" property has been added, because
        // property() then returns null.
        return (InstanceType) property("@instanceOf").get();
    }

    /**
     * This element's name.
     */
    public String name() {
        return (String) propertyAsSingle("name").get();
    }

    /**
     * Sets this element's name.
     */
    public void setName(String name) {
        propertyAsSingle("name").set(name);
    }

    /**
     * The folder this element is located in.
     */
    public Folder folder() {
        // Yields null when no folder property can be resolved, rather than failing.
        Property folderProperty = property("@containedFolder");
        return folderProperty == null ? null : (Folder) folderProperty.get();
    }

    /**
     * Qualified name of this element; by default its string form.
     */
    public String qualifiedName() {
        return toString();
    }

    /**
     * Only ElementDeleted deltas change state here; all other deltas are ignored at this level.
     */
    public void reconstruct(Delta delta) {
        if (delta instanceof ElementDeleted) {
            this.isDeleted = true;
        }
    }

    public void addProperty(Property property) {
        properties.put(property.name, property);
    }

    /**
     * @param propertyName The property's name.
     * @return The property of this element with the given name. null if the instancetype is unable to provide a corresponding property type
     */
    public Property property(String propertyName) {
        // Resolution order: a loaded property wins; otherwise the instance type must declare a
        // property type with this name before a remote create is attempted. For example, an
        // unloaded "status" whose type declares "status" is created through the stub, while an
        // undeclared name yields null.
        Property property = properties.get(propertyName);
        if(property != null) {
            return property;
        }
        Property instanceTypeProperty = properties.get("@instanceOf");
        if (instanceTypeProperty == null) return null;
        InstanceType instanceType = (InstanceType) instanceTypeProperty.get();
        if (instanceType == null) return null;
        PropertyType propertyType = instanceType.propertyType(propertyName);
        if (propertyType == null) return null;

        return DesignSpace.workspaceServiceGrpcStub.createProperty(workspace, this, propertyName);
    }

    /**
     * Checks only the loaded map, unlike property(), which may create the property remotely.
     */
    public boolean hasProperty(String propertyName) {
        return properties.get(propertyName) != null;
    }

    /**
     * Returns the map's live view, so later addProperty calls show up in it.
     */
    public Collection<Property> properties() {
        return properties.values();
    }

    public Set<String> propertyNames() {
        return properties.keySet();
    }

    public Object propertyAsValue(String propertyName) {
        // Throws a NullPointerException when property() yields null; propertyAsValueOrNull avoids
        // that.
        return property(propertyName).get();
    }

    public Instance propertyAsInstance(String propertyName) {
        return (Instance) propertyAsValue(propertyName);
    }

    public InstanceType propertyAsInstanceType(String propertyName) {
        return (InstanceType) propertyAsValue(propertyName);
    }

    /**
     * Throws a ClassCastException if the resolved property is of another kind.
     */
    public SingleProperty propertyAsSingle(String propertyName) {
        return (SingleProperty) property(propertyName);
    }

    public SetProperty propertyAsSet(String propertyName) {
        return (SetProperty) property(propertyName);
    }

    public ListProperty propertyAsList(String propertyName) {
        return (ListProperty) property(propertyName);
    }

    public MapProperty propertyAsMap(String propertyName) {
        return (MapProperty) property(propertyName);
    }

    /**
     * Unlike property(), this neither checks the loaded map nor the instance type before calling
     * the stub.
     */
    public Property createProperty(String propertyName) {
        return DesignSpace.workspaceServiceGrpcStub.createProperty(workspace, this, propertyName);
    }

    public Object propertyAsValueOrNull(String propertyName) {
        Property property = property(propertyName);
        if (property == null) {
            return null;
        }
        return property.get();
    }

    /**
     * The supplier is called only when the property resolves to null; its exception is thrown as
     * is.
     */
    public <X extends RuntimeException> Object propertyAsValueOrException(String propertyName, Supplier<? extends X> exceptionSupplier) {
        Property property = property(propertyName);
        if (property == null) {
            throw exceptionSupplier.get();
        }
        return property.get();
    }

    /**
     * Returns whatever the supplier gives when the property resolves to null, otherwise the
     * property's value.
     */
    public <X extends RuntimeException> Object propertyAsValueOrElse(String propertyName, Supplier returningSupplier) {
        Property property = property(propertyName);
        if (property == null) {
            return returningSupplier.get();
        }
        return property.get();
    }

    /**
     * Only flips the local flag; Instance and InstanceType override this to go through the
     * workspace service.
     */
    public void delete() {
        isDeleted = true;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * Objects of different runtime classes are never equal, even with the same id.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        if (other == this) {
            return true;
        }
        return Objects.equals(id, ((Element) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
