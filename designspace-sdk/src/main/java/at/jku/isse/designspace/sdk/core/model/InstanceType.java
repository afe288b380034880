/*
 * Describes a type in a hierarchy, reading its super-types, sub-types, instances and property
 * types from "@"-prefixed properties. Its own property types are stored as properties named
 * "@propertyTypeOf_" plus the property name. propertyType() searches these first and then the
 * super-types, and propertyNames() strips the prefix back off. The create methods delegate to the
 * workspace service stub, mapping Java classes to the workspace's primitive types.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.model.utils.Assert;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class InstanceType extends Element {

    protected InstanceType(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }

    /**
     * @return Direct super-types of this instance type.
     */
    public SetProperty<InstanceType> superTypes() {
        return propertyAsSet("@superTypes");
    }

    /**
     * Builds the transitive closure recursively; returns an empty set when there is no super-types
     * property.
     */
    public Set<InstanceType> allSuperTypes() {
        Set<InstanceType> allSuperTypes = new HashSet<>();
        SetProperty<InstanceType> directSuperTypes = superTypes();
        if (directSuperTypes != null) {
            allSuperTypes.addAll(directSuperTypes.get());
            for (InstanceType superType : superTypes()) {
                allSuperTypes.addAll(superType.allSuperTypes());
            }
        }
        return allSuperTypes;
    }

    public SetProperty<InstanceType> subTypes() {
        return propertyAsSet("@subTypes");
    }
    public SetProperty<Instance> instances() { return propertyAsSet("@instances");}
    /**
     * Collects own instances plus those of all sub-types, recursively; the set keeps an instance
     * reached through two paths only once.
     */
    public Set<Instance> instancesIncludingThoseOfSubtypes() {
        Set<Instance> instances = new HashSet<>(instances().get());
        SetProperty<InstanceType> subtypes = subTypes();
        for (InstanceType subtype : subtypes) {
            instances.addAll(subtype.instancesIncludingThoseOfSubtypes());
        }
        return instances;
    }

    /**
     * Check if this instance type is exactly the given instance type.
     */
    public boolean isTypeOf(InstanceType instanceType) {
        // Compares ids only, so a sub-type is not a type of its super-type.
        if (instanceType == null) {
            return false;
        }

        return instanceType.id().equals(id());
    }

    /**
     * Check if this instance type is the given instance type or one of its sub-types.
     */
    public boolean isKindOf(InstanceType instanceType) {
        if (instanceType == null) {
            return false;
        }
        // Recurses up through the super-types. For example, if A's super-type is B and B's
        // super-type is C, A.isKindOf(C) is true via B.
        if (instanceType.id().equals(id())) {
            return true;
        }
        SetProperty<InstanceType> parentInstanceTypes = superTypes();
        for (InstanceType parentInstanceType : parentInstanceTypes) {
            if (parentInstanceType.isKindOf(instanceType)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String qualifiedName() {
        // Throws an IllegalStateException when no folder property resolves; otherwise it gives the
        // folder's qualified name followed by "/" and this type's name.
        Folder folder = (Folder) propertyAsValueOrException("@containedFolder", IllegalStateException::new);
        return folder.qualifiedName() + "/" + name();
    }

    @Override
    public void delete() {
        DesignSpace.workspaceServiceGrpcStub.deleteInstanceType(workspace, this);
    }

    /**
     * @param propertyName Name of a property.
     * @return The property's property type or null if the instancetype cannot provide a corresponding property type
     */
    public PropertyType propertyType(String propertyName) {
        Assert.notNull(propertyName, "Property name must not be null");
        // Reads the raw map rather than property(), so lookup never triggers a remote property
        // creation.
        Property propertyType = properties.get("@propertyTypeOf_" + propertyName);
        if (propertyType != null) {
            return (PropertyType) propertyType.get();
        }

        // Searches the super-types in iteration order, and the first non-null match wins.
        for (InstanceType superType : (SetProperty<InstanceType>) properties.get("@superTypes")) {
            PropertyType superPropertyType = superType.propertyType(propertyName);
            if (superPropertyType != null) {
                return superPropertyType;
            }
        }
        return null;
    }

    /**
     * @return A set of property types.
     */
    public Set<PropertyType> propertyTypes() {
        return propertyTypes(true);
    }

    /**
     * Unions the super-types' property types, gathered recursively, with those declared directly
     * on this type.
     */
    public Set<PropertyType> propertyTypes(boolean includingSuperTypes) {
        Set<PropertyType> propertyTypes = new HashSet<>();
        if (includingSuperTypes) {
            SetProperty<InstanceType> superTypes = superTypes();
            if (superTypes != null && !superTypes.isEmpty()) {
                for (InstanceType superType : superTypes) {
                    if (superType != null) {
                        Set<PropertyType> superPropertyTypes = superType.propertyTypes();
                        if (superPropertyTypes != null && !superPropertyTypes.isEmpty()) {
                            propertyTypes.addAll(superPropertyTypes);
                        }
                    }
                }
            }
        }

        // Iterates the overridden propertyNames(), so each name resolves to this type's own
        // "@propertyTypeOf_" entry.
        for (String propertyName : propertyNames()) {
            PropertyType propertyType = propertyType(propertyName);
            propertyTypes.add(propertyType);
        }
        return propertyTypes;
    }

    /**
     * Maps boxed classes to workspace primitive types: Integer, Short, Long and Byte map to
     * INTEGER, and Double and Float map to REAL. The canonical name, for example "java.lang.Long",
     * is passed along. Any other class, including primitive int.class, throws an
     * IllegalArgumentException.
     */
    public PropertyType createPropertyType(String name, Cardinality cardinality, Class primitiveType) {
        if (primitiveType == String.class) {
            return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, workspace.STRING, primitiveType.getCanonicalName());
        } else if (primitiveType == Integer.class || primitiveType == Short.class || primitiveType == Long.class || primitiveType == Byte.class) {
            return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, workspace.INTEGER, primitiveType.getCanonicalName());
        } else if (primitiveType == Double.class || primitiveType == Float.class) {
            return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, workspace.REAL, primitiveType.getCanonicalName());
        } else if (primitiveType == Boolean.class) {
            return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, workspace.BOOLEAN, primitiveType.getCanonicalName());
        } else if (primitiveType == Date.class) {
            return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, workspace.DATE, primitiveType.getCanonicalName());
        }
        throw new IllegalArgumentException("Unrecognized primitive type " + primitiveType);
    }

    public PropertyType createPropertyType(String name, Cardinality cardinality, InstanceType referencedInstanceType) {
        // Reference-typed property types pass an empty class name.
        return DesignSpace.workspaceServiceGrpcStub.createPropertyType(workspace, this, name, cardinality, referencedInstanceType, "");
    }

    /**
     * Passes both sides' names and cardinalities to the stub in one call.
     */
    public PropertyType createOpposablePropertyType(String nameA, Cardinality cardinalityA, InstanceType instanceTypeB, String nameB, Cardinality cardinalityB) {
        return DesignSpace.workspaceServiceGrpcStub.createOpposablePropertyType(workspace, this, nameA, cardinalityA, instanceTypeB, nameB, cardinalityB);
    }

    @Override
    public Set<String> propertyNames() {
        Set<String> propertyNames = new HashSet<>();
        for (String propertyName : properties.keySet()) {
            if (propertyName.startsWith("@propertyTypeOf_")) {
                propertyNames.add(propertyName.substring("@propertyTypeOf_".length()));
            }
        }
        return propertyNames;
    }

    @Override
    public String toString() {
        // The angle brackets set a type's string form apart from an instance's.
        return "<" + name() + "{" + id() + "}>";
    }
}
