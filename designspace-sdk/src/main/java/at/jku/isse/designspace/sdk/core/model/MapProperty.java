/*
 * Holds a string-keyed map whose writes are only sent to the workspace service stub. The local map
 * changes only when reconstruct() replays the resulting add or remove deltas. Reads such as get,
 * containsKey and size are answered from the local map.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedAdd;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedRemove;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapProperty<T> extends Property {

    protected MapProperty(Element element, PropertyCreated delta) {
        super(element, delta);
        value = new HashMap<String, T>();

    }

    @Override
    public void reconstruct(ElementUpdated delta) {
        // Id values from the delta are resolved to elements of the owning workspace before they
        // are stored.
        Object value = castToNativeType(delta.value());
        if (value instanceof Id) {
            value = element.workspace.findElement((Id) value);
        }
        // An add delta puts under its key, replacing any existing entry; a remove delta drops the
        // key.
        if (delta instanceof PropertyUpdatedAdd) {
            ((HashMap<Object, T>) this.value).put(((PropertyUpdatedAdd) delta).indexOrKey(), (T) value);
        } else if (delta instanceof PropertyUpdatedRemove) {
            ((HashMap<Object, T>) this.value).remove(((PropertyUpdatedRemove) delta).indexOrKey());
        } else if (delta instanceof PropertyDeleted) {
            this.isDeleted = true;
        }
    }

    @Override
    public Map<String, T> get() {
        return Collections.unmodifiableMap((HashMap<String, T>) value);
    }

    /**
     * Get the value associated with the given key.
     *
     * @param key of the retrieved item
     * @return value at given key
     */
    public T get(String key) {
        return ((HashMap<String, T>) this.value).get(key);
    }


    /**
     * The returned old value is read before the request is sent; this method does not touch the
     * local map itself.
     */
    public T put(String key, T value) {
        T oldValue = ((HashMap<String, T>) this.value).get(key);
        DesignSpace.workspaceServiceGrpcStub.propertyAdd(element.workspace, this, key, value);
        return oldValue;
    }

    public T remove(String key) {
        T removedValue = ((HashMap<String, T>) this.value).get(key);
        // The key alone identifies the entry, so null is sent as the value.
        DesignSpace.workspaceServiceGrpcStub.propertyRemove(element.workspace, this, key, null);
        return removedValue;
    }

    /**
     * Copies the entries first, since removals may change the map while looping. It sends one
     * remove per key whose value matches, and it returns null in every case.
     */
    public T removeValue(T value) {
        var itemSet = new HashSet<>(((HashMap<String, T>) this.value).entrySet());
        for (var item : itemSet
        ) {
            if (item.getValue().equals(value)) {
                remove(item.getKey());
            }
        }
        return null;
    }

    public boolean containsKey(String key) {
        return ((HashMap<String, T>) value).containsKey(key);
    }

    public boolean containsValue(Object value) {
        return ((HashMap<String, T>) this.value).containsValue(value);
    }

    public int size() {
        return ((HashMap<String, T>) value).size();
    }

    public boolean isEmpty() {
        return ((HashMap<String, T>) value).isEmpty();
    }

    public void clear() {

        // Iterates over a copy of the keys, since the response deltas of remove() change the map.
        for (String key :
                new HashSet<>(keySet())) {
            remove(key);
        }
    }

    /**
     * Returns a live view that changes as deltas are reconstructed.
     */
    public Set<String> keySet() {
        return ((HashMap<String, T>) value).keySet();
    }

    /**
     * Returns a copy as a set, so equal values held under several keys appear once.
     */
    public HashSet<T> values() {
        return new HashSet<>(((HashMap<String, T>) value).values());
    }

}
