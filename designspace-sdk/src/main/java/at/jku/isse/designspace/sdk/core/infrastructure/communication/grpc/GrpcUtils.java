/*
 * Turns streamed gRPC delta messages into SDK delta objects and applies them to a workspace, and
 * encodes property values as a one-letter type tag followed by text. Both apply methods read
 * messages until one is flagged complete, convert each one through toDeltas and toDelta (which
 * decode names, values and keys with deserializeValue), log counts, then apply all collected
 * deltas in a single call. serializeValue and deserializeValue are near inverses, but every
 * integral type comes back as Long and every floating type as Double.
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import at.jku.isse.designspace.endpoints.grpc.common.DeltaKind;
import at.jku.isse.designspace.endpoints.grpc.common.DeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.deltas.ElementDeleted;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedAdd;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedRemove;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedSet;
import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.Id;
import at.jku.isse.designspace.sdk.core.model.Workspace;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GrpcUtils {
	public static final Logger logger = LoggerFactory.getLogger("ds4.sdk.grpc");

	/**
	 * Synchronized on the class, so neither apply method runs while the other does. Deltas from
	 * all messages are gathered first and applied only after the complete message; if the iterator
	 * runs out earlier, next() throws and the workspace is left untouched.
	 */
	public static synchronized List<Delta> applyResponse(Iterator<MultiDeltaResponse> multiDeltaResponseIterator, Workspace workspace) {
		List<Delta> deltas = new ArrayList<>();
		MultiDeltaResponse response;
		do {
			response = multiDeltaResponseIterator.next();
			deltas.addAll(toDeltas(response));
		} while (!response.getComplete());
		log(("  <- grpc.response"), workspace, deltas);

		workspace.applyAllToWorkspace(deltas);
		return deltas;
	}

	public static synchronized <T extends Element> T applyResponseAndObtainMainElement(Iterator<MultiDeltaResponse> multiDeltaResponseIterator, Workspace workspace) {
		List<Delta> deltas = new ArrayList<>();
		MultiDeltaResponse response;
		do {
			response = multiDeltaResponseIterator.next();
			deltas.addAll(toDeltas(response));
		} while (!response.getComplete());
		log(("  <- grpc.response"), workspace, deltas);

		workspace.applyAllToWorkspace(deltas);
		// The main element id comes from the last message read, the one marked complete. The cast
		// to T is unchecked, so a wrong T fails only where the caller uses the result.
		return workspace.findElement(Id.of(response.getId()));
	}

	public static List<Delta> toDeltas(MultiDeltaResponse response) {
		List<Delta> deltas = new ArrayList<>();
		response.getDeltaList().forEach(deltaResponse -> deltas.add(toDelta(deltaResponse)));
		return deltas;
	}

	public static Delta toDelta(DeltaResponse delta) {
		long id = delta.getId();
		Id elementId = Id.of(delta.getElementId());
		long timestamp = delta.getTimestamp();

		DeltaKind kind = delta.getKind();
		switch (kind) {
		case ERROR:
			// For the ERROR kind the name field carries the error text, which becomes the
			// exception message.
			throw new IllegalArgumentException(delta.getName());
		case ELEMENT_CREATED:
			// The indexOrKey field must hold an 'e'-tagged value here, or the cast to Id throws
			// ClassCastException.
			return new ElementCreated(id, elementId, timestamp, delta.getName(), (Id) deserializeValue(delta.getIndexOrKey()));
		case ELEMENT_DELETED:
			return new ElementDeleted(id, elementId, timestamp);
		case PROPERTY_CREATED:
			// Here the value field must carry a 'c'-tagged cardinality and indexOrKey an
			// 'e'-tagged id.
			return new PropertyCreated(id, elementId, timestamp, delta.getName(), (Cardinality) deserializeValue(delta.getValue()), (Id) deserializeValue(delta.getIndexOrKey()));
		case PROPERTY_DELETED:
			return new PropertyDeleted(id, elementId, timestamp, delta.getName());
		case PROPERTY_UPDATED_SET:
			return new PropertyUpdatedSet(id, elementId, timestamp, delta.getName(), deserializeValue(delta.getValue()), deserializeValue(delta.getIndexOrKey()));
		case PROPERTY_UPDATED_ADD:
			return new PropertyUpdatedAdd(id, elementId, timestamp, delta.getName(), deserializeValue(delta.getValue()), deserializeValue(delta.getIndexOrKey()));
		case PROPERTY_UPDATED_REMOVE:
			return new PropertyUpdatedRemove(id, elementId, timestamp, delta.getName(), deserializeValue(delta.getValue()), deserializeValue(delta.getIndexOrKey()));
		default:
			throw new IllegalArgumentException("Unrecognized delta kind "+delta);
		}
	}

	/**
	 * Output is the tag plus the value's toString, e.g. Integer 5 gives "i5" and Double 2.5 gives
	 * "r2.5". A Date is stored as epoch milliseconds after 'd'.
	 */
	public static String serializeValue(Object value) {
		if (value == null)
			return "n";
		else if (value instanceof Id)
			return "e"+value;
		else if (value instanceof String)
			return "s"+value;
		else if (value instanceof Integer)
			return "i"+value;
		else if (value instanceof Byte)
			return "i"+value;
		else if (value instanceof Long)
			return "i"+value;
		else if (value instanceof Short)
			return "i"+value;
		else if (value instanceof Double)
			return "r"+value;
		else if (value instanceof Float)
			return "r"+value;
		else if (value instanceof Boolean)
			return "b"+value;
		else if (value instanceof Date)
			return "d"+((Date) value).toInstant().toEpochMilli();
		else if (value instanceof Cardinality)
			return "c"+value.toString();
		else
			throw new IllegalArgumentException("Unrecognized value kind: " + value);
	}

	public static Object deserializeValue(String value) {
		// An empty string throws StringIndexOutOfBoundsException here. The tag is removed before
		// parsing, so "i5" is parsed as "5".
		char c = value.charAt(0);
		value = value.substring(1);
		switch(c) {
		// Boolean.valueOf yields true only for "true", ignoring case; any other text gives false
		// rather than an error.
		case 'b': return Boolean.valueOf(value);
		case 'c': return Cardinality.valueOf(value);
		case 'd': return new Date(Long.valueOf(value));
		case 'e': return Id.of(value);
		// Always a Long, so an Integer, Short or Byte sent through serializeValue is not restored
		// to its original type.
		case 'i': return Long.valueOf(value);
		case 'n': return null;
		case 'r': return Double.valueOf(value);
		case 's': return value;
		// The message shows the text after the tag, not the tag that failed to match.
		default: throw new IllegalArgumentException("Unrecognized value kind: " + value);
		}
	}

	/**
	 * Counts only deltas that are instances of the three element delta types; the total delta
	 * count includes every other kind as well.
	 */
	public static void log(String msg, Workspace workspace, List<Delta> deltas) {
		int elementCreated = 0;
		int elementUpdated = 0;
		int elementDeleted = 0;
		for (Delta delta: deltas) {
			if (delta instanceof ElementCreated)
				elementCreated++;
			if (delta instanceof ElementUpdated)
				elementUpdated++;
			if (delta instanceof ElementDeleted)
				elementDeleted++;
		}
		logger.info("{};"+msg+";{} delta(s); {} elements created, {} elements updated, and {} elements deleted",
				workspace, deltas.size(), elementCreated, elementUpdated, elementDeleted);
	}
}
