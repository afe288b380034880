package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedAdd;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedRemove;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Local changes happen only in reconstruct(); the mutators just send requests to the workspace
 * service.
 */
public class ListProperty<T> extends CollectionProperty<T> {

    protected ListProperty(Element element, PropertyCreated delta) {
        super(element, delta);
        value = new ArrayList<>();

    }

    @Override
    public void reconstruct(ElementUpdated delta) {
        Object value = castToNativeType(delta.value());
        // References arrive as ids and are replaced by the local element object before they are
        // stored.
        if (value instanceof Id) {
            value = element.workspace.findElement((Id) value);
        }
        if (delta instanceof PropertyUpdatedAdd) {
            // A negative index means append on add and remove-by-value on remove.
            int index = ((Long) ((PropertyUpdatedAdd) delta).indexOrKey()).intValue();
            if (index < 0) {
                ((ArrayList<T>) this.value).add((T) value);
            } else {
                ((ArrayList<T>) this.value).add(index, (T) value);
            }
        } else if (delta instanceof PropertyUpdatedRemove) {
            int index = ((Long) ((PropertyUpdatedRemove) delta).indexOrKey()).intValue();
            if (index < 0) {
                ((ArrayList<T>) this.value).remove(value);
            } else {
                ((ArrayList<T>) this.value).remove(index);
            }
        } else if (delta instanceof PropertyUpdatedSet) {
            int index = ((Long) ((PropertyUpdatedSet) delta).indexOrKey()).intValue();
            if (index < 0) {
                // Set has no by-value form, so a negative index is rejected.
                throw new IllegalStateException("list set operation requires index during reconstruct");
            } else {
                ((ArrayList<T>) this.value).set(index, (T) value);
            }
        } else if (delta instanceof PropertyDeleted) {
            this.isDeleted = true;
        }
    }

    @Override
    public List<T> get() {
        // Returns a read-only view that reflects later reconstructed changes.
        return Collections.unmodifiableList((ArrayList<T>) value);
    }

    /**
     * Get the item at the given position.
     *
     * @param index of the retrieved item
     * @return item at given index
     */
    public T get(int index) {
        return ((ArrayList<T>) this.value).get(index);
    }

    /**
     * Add the given value to the end of this list.
     * @param value to be added
     * @return true if the value has been added
     */
    public boolean add(T value) {
        // -1 asks for an append at the end of the list.
        DesignSpace.workspaceServiceGrpcStub.propertyAdd(element.workspace, this, -1, value);
        // Always returns true; the list itself only changes once the matching delta is
        // reconstructed.
        return true;
    }

    /**
     * Add the given value at the given index of this list.
     * @param index
     * @param value
     * @return true if the value has been added
     */
    public boolean add(int index, T value) {
        DesignSpace.workspaceServiceGrpcStub.propertyAdd(element.workspace, this, index, value);
        return true;
    }

    public T set(int index, T value) {
        T oldValue = get(index);
        // Compares by equals; when nothing is sent null is returned, not the old value.
        if (Objects.equals(oldValue, value)) {
            return null;
        }
        DesignSpace.workspaceServiceGrpcStub.propertySet(element.workspace, this, index, value);
        return oldValue;
    }

    /**
     * Remove the given value from this list.
     * @param value
     * @return true if the value was present in the list
     */
    public boolean remove(Object value) {
        // Checks only the local copy before the request is sent.
        if(!contains(value)) {
            return false;
        }
        DesignSpace.workspaceServiceGrpcStub.propertyRemove(element.workspace, this, -1, value);
        return true;
    }


    public T remove(int index) {
        T oldValue = get(index);
        // Returns the value read before the request; the local list changes only when the delta is
        // reconstructed.
        DesignSpace.workspaceServiceGrpcStub.propertyRemove(element.workspace, this, index, null);
        return oldValue;
    }

    public int indexOf(T value) {
        return ((ArrayList<T>) this.value).indexOf(value);
    }

    public int lastIndexOf(T value) {
        return ((ArrayList<T>) this.value).lastIndexOf(value);
    }

    public boolean contains(Object value) {
        return ((ArrayList<T>) this.value).contains(value);
    }

}
