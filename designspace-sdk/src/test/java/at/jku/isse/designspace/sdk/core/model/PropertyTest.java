/*
 * Checks castToNativeType, which narrows numbers decoded from the wire to the Java type named by
 * the nativeType property of the value's property type. valueOf builds that chain by hand: a
 * property type element holding a nativeType single property, and an instance property pointing at
 * that type. No server is involved.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

public class PropertyTest {

    /**
     * The workspace gets id -1 and null arguments, so these tests need no connection.
     */
    private final Workspace workspace = new Workspace(-1, "offline", null, null, null, false, false);

    @Test
    public void wireNumbersAreNarrowedToTheDeclaredNativeType() {
        assertEquals(Integer.valueOf(5), valueOf("java.lang.Integer").castToNativeType(5L));
        assertEquals(Short.valueOf((short) 5), valueOf("java.lang.Short").castToNativeType(5L));
        assertEquals(Byte.valueOf((byte) 5), valueOf("java.lang.Byte").castToNativeType(5L));
        assertEquals(Float.valueOf(2.5f), valueOf("java.lang.Float").castToNativeType(2.5d));
        assertEquals(Long.valueOf(5), valueOf("java.lang.Long").castToNativeType(5L));
        // With an empty native type, a Double is left as it is.
        assertEquals(Double.valueOf(2.5), valueOf("").castToNativeType(2.5d));
    }

    @Test
    public void otherValuesPassUnchanged() {
        Property<Object> property = valueOf("java.lang.Integer");
        Date date = new Date(0);
        assertNull(property.castToNativeType(null));
        assertEquals("5", property.castToNativeType("5"));
        assertEquals(Boolean.TRUE, property.castToNativeType(true));
        assertSame(date, property.castToNativeType(date));
        // Unlike the other values, an Id comes back as null here, for an element id this offline
        // workspace never created.
        assertNull(property.castToNativeType(Id.of(999)));
    }

    /** A property of an instance whose property type declares the given native type. */
    private Property<Object> valueOf(String nativeType) {
        PropertyType propertyType = new PropertyType(workspace, new ElementCreated(1, Id.of(1), 0, "core.model.PropertyType", null));
        SingleProperty<String> nativeTypeProperty = new SingleProperty<>(propertyType, created("nativeType"));
        // The value field is set directly instead of through a delta, so no workspace update takes
        // place.
        nativeTypeProperty.value = nativeType;
        propertyType.addProperty(nativeTypeProperty);
        Instance instance = new Instance(workspace, new ElementCreated(2, Id.of(2), 0, "core.model.Instance", null));
        Property<Object> property = new SingleProperty<>(instance, created("value"));
        // The property type is assigned by hand, and the native type reaches castToNativeType
        // through it.
        property.propertyType = propertyType;
        return property;
    }

    private static PropertyCreated created(String name) {
        // Every helper property is created as optional single on element 2, with delta id 3.
        return new PropertyCreated(3, Id.of(2), 0, name, Cardinality.OPTIONAL_SINGLE, null);
    }
}
