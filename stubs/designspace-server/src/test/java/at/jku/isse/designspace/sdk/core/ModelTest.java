package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.EnumerationType;
import at.jku.isse.designspace.sdk.core.model.Instance;
import at.jku.isse.designspace.sdk.core.model.InstanceType;
import at.jku.isse.designspace.sdk.core.model.ListProperty;
import at.jku.isse.designspace.sdk.core.model.MapProperty;
import at.jku.isse.designspace.sdk.core.model.OpposablePropertyType;
import at.jku.isse.designspace.sdk.core.model.PropertyType;
import at.jku.isse.designspace.sdk.core.model.SetProperty;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** Instance types, property types and instances with their properties, against the stand-in server. */
public class ModelTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void instanceTypesInheritPropertyTypes() {
        Workspace workspace = StandIn.child("types", false, false);
        InstanceType vehicle = workspace.createInstanceType("Vehicle");
        InstanceType car = workspace.createInstanceType("Car", workspace.TYPES_FOLDER, vehicle);
        vehicle.createPropertyType("wheels", Cardinality.MANDATORY_SINGLE, Integer.class);
        PropertyType owner = car.createPropertyType("owner", Cardinality.OPTIONAL_SINGLE, vehicle);
        OpposablePropertyType drives = (OpposablePropertyType) vehicle.createOpposablePropertyType("drivers", Cardinality.OPTIONAL_SET, car, "driven", Cardinality.OPTIONAL_SINGLE);
        EnumerationType color = workspace.createEnumerationType("Color", null, "red", "green");

        assertTrue(car.isKindOf(vehicle) && car.isKindOf(workspace.ELEMENT));
        assertFalse(vehicle.isKindOf(car));
        assertEquals(Set.of(vehicle, workspace.INSTANCE_TYPE, workspace.ELEMENT), car.allSuperTypes());
        assertTrue(vehicle.subTypes().contains(car));
        assertEquals("root/types/Car", car.qualifiedName());
        assertSame(vehicle.propertyType("wheels"), car.propertyType("wheels"));
        assertTrue(car.propertyType("wheels").isPrimitive());
        assertEquals(Cardinality.MANDATORY_SINGLE, car.propertyType("wheels").cardinality());
        assertSame(vehicle, owner.referencedInstanceType());
        assertFalse(owner.isPrimitive());
        assertEquals(Set.of("wheels", "drivers", "owner", "driven"), car.propertyTypes().stream().map(Element::name).collect(Collectors.toSet()));
        assertEquals("driven", drives.opposedPropertyType().name());
        assertSame(drives, drives.opposedPropertyType().opposedPropertyType());
        assertTrue(color.isKindOf(workspace.ENUMERATION_TYPE));
        assertEquals(Set.of("red", "green"), color.instances().stream().map(Element::name).collect(Collectors.toSet()));
        Instance beetle = workspace.createInstance("beetle", car);
        assertTrue(vehicle.instancesIncludingThoseOfSubtypes().contains(beetle) && vehicle.instances().isEmpty());
        owner.delete();
        assertTrue(owner.isDeleted());
    }

    @Test
    public void instancesHoldSingleSetListAndMapValues() {
        Workspace workspace = StandIn.child("instances", false, false);
        InstanceType person = workspace.createInstanceType("Person");
        person.createPropertyType("age", Cardinality.OPTIONAL_SINGLE, Integer.class);
        person.createPropertyType("tags", Cardinality.OPTIONAL_SET, String.class);
        person.createPropertyType("steps", Cardinality.OPTIONAL_LIST, String.class);
        person.createPropertyType("phones", Cardinality.OPTIONAL_MAP, String.class);
        Instance ann = workspace.createInstance("Ann", person, workspace.PROJECTS_FOLDER);

        ann.propertyAsSingle("age").set(41);
        SetProperty<String> tags = ann.propertyAsSet("tags");
        tags.add("a");
        tags.add("b");
        assertFalse(tags.add("a"));
        tags.remove("a");
        ListProperty<String> steps = ann.propertyAsList("steps");
        steps.add("x");
        steps.add("z");
        steps.add(1, "y");
        steps.set(0, "w");
        steps.remove(1);
        steps.add("v");
        steps.remove("z");
        MapProperty<String> phones = ann.propertyAsMap("phones");
        phones.put("home", "1");
        phones.put("work", "2");
        phones.remove("home");

        assertEquals(41, ann.propertyAsValue("age"));
        assertEquals(Set.of("b"), tags.get());
        assertEquals(List.of("w", "v"), steps.get());
        assertEquals(Map.of("work", "2"), phones.get());
        phones.put("home", "3");
        phones.clear();
        assertTrue(phones.isEmpty());
        assertSame(workspace.PROJECTS_FOLDER, ann.folder());
        assertTrue(workspace.PROJECTS_FOLDER.content().contains(ann));
        assertTrue(person.instances().contains(ann));
        assertNull(ann.property("undeclared"));
        ann.delete();
        assertTrue(ann.isDeleted());
    }

    @Test
    public void opposablePropertiesKeepBothEnds() {
        Workspace workspace = StandIn.child("opposites", false, false);
        InstanceType node = workspace.createInstanceType("Node");
        node.createOpposablePropertyType("children", Cardinality.OPTIONAL_SET, node, "parent", Cardinality.OPTIONAL_SINGLE);
        Instance root = workspace.createInstance("root", node);
        Instance other = workspace.createInstance("other", node);
        Instance leaf = workspace.createInstance("leaf", node);

        root.propertyAsSet("children").add(leaf);
        assertSame(root, leaf.propertyAsValue("parent"));
        leaf.propertyAsSingle("parent").set(other);
        assertFalse(root.propertyAsSet("children").contains(leaf));
        assertTrue(other.propertyAsSet("children").contains(leaf));
        leaf.propertyAsSingle("parent").set(null);
        assertTrue(other.propertyAsSet("children").isEmpty());
        root.propertyAsSet("children").add(leaf);
        root.propertyAsSet("children").remove(leaf);
        assertNull(leaf.propertyAsValue("parent"));
    }
}
