/*
 * Checks how GrpcUtils encodes values as text, with a one-letter kind tag in front of the value,
 * and how it turns wire delta responses into delta objects by kind. The round trips show that
 * integral numbers come back as Long and reals as Double. One helper builds every response with
 * delta id 5, element id 9 and timestamp 1, so the id assertions trace back to it.
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import at.jku.isse.designspace.endpoints.grpc.common.DeltaKind;
import at.jku.isse.designspace.endpoints.grpc.common.DeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.deltas.ElementDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedAdd;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedRemove;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedSet;
import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Id;
import org.junit.Test;

import java.util.Date;
import java.util.List;

import static at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.GrpcUtils.deserializeValue;
import static at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.GrpcUtils.serializeValue;
import static org.junit.Assert.*;

public class GrpcUtilsTest {

    @Test
    public void valuesKeepTheirKindOnTheWire() {
        // An id is written as the tag e followed by the bare number.
        assertEquals("e42", serializeValue(Id.of(42)));
        assertEquals(Id.of(42), deserializeValue("e42"));
        assertEquals("stext", serializeValue("text"));
        // A string tag with nothing after it decodes to the empty string, not to null, because
        // null has its own tag n.
        assertEquals("", deserializeValue("s"));
        assertEquals(Boolean.TRUE, deserializeValue(serializeValue(true)));
        assertEquals(new Date(1234), deserializeValue(serializeValue(new Date(1234))));
        assertEquals(Cardinality.OPTIONAL_MAP, deserializeValue(serializeValue(Cardinality.OPTIONAL_MAP)));
        assertEquals("n", serializeValue(null));
        assertNull(deserializeValue("n"));
        // integral kinds come back as Long, reals as Double
        assertEquals(7L, deserializeValue(serializeValue((short) 7)));
        assertEquals(-3L, deserializeValue(serializeValue(-3)));
        // The float 2.5 comes back as the double 2.5; the value is exactly representable, so no
        // rounding shows.
        assertEquals(2.5d, deserializeValue(serializeValue(2.5f)));
    }

    @Test
    public void unknownKindsAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> serializeValue(new Object()));
        // An unknown tag such as x is rejected when reading, just as an unknown value class is
        // rejected when writing.
        assertThrows(IllegalArgumentException.class, () -> deserializeValue("x1"));
    }

    @Test
    public void deltasAreConvertedByKind() {
        // Six responses, one per delta kind, come back as six deltas in the same order, which lets
        // the assertions index them.
        List<Delta> deltas = GrpcUtils.toDeltas(MultiDeltaResponse.newBuilder()
                .addDelta(delta(DeltaKind.ELEMENT_CREATED, "core.model.Instance", "n", "e3"))
                .addDelta(delta(DeltaKind.PROPERTY_CREATED, "tags", "cOPTIONAL_LIST", "e4"))
                .addDelta(delta(DeltaKind.PROPERTY_UPDATED_SET, "age", "i41", "i-1"))
                .addDelta(delta(DeltaKind.PROPERTY_UPDATED_ADD, "phones", "s555", "shome"))
                .addDelta(delta(DeltaKind.PROPERTY_UPDATED_REMOVE, "tags", "n", "i2"))
                .addDelta(delta(DeltaKind.ELEMENT_DELETED, "", "n", "n"))
                .build());

        ElementCreated created = (ElementCreated) deltas.get(0);
        assertEquals("core.model.Instance", created.className());
        // For an element creation, indexOrKey carries the instance type id (e3 decodes to id 3),
        // while element id 9 and delta id 5 come from the helper's fixed fields.
        assertEquals(Id.of(3), created.instanceTypeId());
        assertEquals(Id.of(9), created.elementId());
        assertEquals(5, created.id);
        PropertyCreated property = (PropertyCreated) deltas.get(1);
        // For a property creation, the value field carries the cardinality under tag c and
        // indexOrKey carries the property type id.
        assertEquals(Cardinality.OPTIONAL_LIST, property.cardinality());
        assertEquals(Id.of(4), property.propertyTypeId());
        assertEquals(41L, ((PropertyUpdatedSet) deltas.get(2)).value());
        // For a map add, the key home travels in indexOrKey and the value in the value field.
        assertEquals("home", ((PropertyUpdatedAdd) deltas.get(3)).indexOrKey());
        assertEquals("555", ((PropertyUpdatedAdd) deltas.get(3)).value());
        // A list removal's index i2 decodes to the Long 2.
        assertEquals(2L, ((PropertyUpdatedRemove) deltas.get(4)).indexOrKey());
        assertTrue(deltas.get(5) instanceof ElementDeleted);
    }

    @Test
    public void anErrorDeltaThrowsItsMessage() {
        // An ERROR response yields no delta; instead its name field becomes the message of the
        // thrown exception.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> GrpcUtils.toDelta(delta(DeltaKind.ERROR, "no property type size", "n", "n")));
        assertEquals("no property type size", error.getMessage());
    }

    /**
     * Only the kind and the three text fields vary; the id, the element id and the timestamp are
     * fixed.
     */
    private static DeltaResponse delta(DeltaKind kind, String name, String value, String indexOrKey) {
        return DeltaResponse.newBuilder().setKind(kind).setId(5).setElementId(9).setTimestamp(1)
                .setName(name).setValue(value).setIndexOrKey(indexOrKey).build();
    }
}
