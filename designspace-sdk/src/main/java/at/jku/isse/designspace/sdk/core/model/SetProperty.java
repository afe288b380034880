/*
 * Set-valued property whose local contents are a HashSet mirroring the server. add and remove only
 * check local membership and then send the request with index -1. The HashSet itself changes when
 * the matching PropertyUpdatedAdd or PropertyUpdatedRemove delta reaches reconstruct, and a
 * PropertyDeleted delta marks the property deleted.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementUpdated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;
import at.jku.isse.designspace.sdk.core.deltas.PropertyDeleted;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedAdd;
import at.jku.isse.designspace.sdk.core.deltas.PropertyUpdatedRemove;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SetProperty<T> extends CollectionProperty<T> {

    protected SetProperty(Element element, PropertyCreated delta) {
        super(element, delta);
        // Starts empty so reconstruct, contains and get can cast value to HashSet before any delta
        // arrives.
        value = (T)new HashSet();
    }

    ///// Reconstruct /////

    @Override
    public void reconstruct(ElementUpdated delta) {
        // References come back as Element objects, so membership is tested against elements rather
        // than ids.
        Object v = castToNativeType(delta.value());
        if (v instanceof Id)
            v = element.workspace.findElement((Id)v); // for references bring back element

        if (delta instanceof PropertyUpdatedAdd) {
            ((HashSet)value).add(v);

        } else if (delta instanceof PropertyUpdatedRemove) {
            ((HashSet)value).remove(v);

        } else if (delta instanceof PropertyDeleted) {
            isDeleted = true;
        }
    }

    @Override
    public Set get() {
        // Read-only view over the live set, so later reconstructed deltas show through it.
        return Collections.unmodifiableSet((HashSet)value);
    }

    @Override
    public boolean add(T value) {
        // A value already present locally sends no request and returns false; true means a request
        // was sent, not that the set has changed yet.
        if (((HashSet)this.value).contains(value))
            return false;

        DesignSpace.workspaceServiceGrpcStub.propertyAdd(element.workspace, this, -1, value);
        return true;
    }

    @Override
    public boolean remove(Object value) {
        // A value missing locally sends no request; removal shows up only after the
        // PropertyUpdatedRemove delta returns.
        if (!((HashSet)this.value).contains(value))
            return false;

        DesignSpace.workspaceServiceGrpcStub.propertyRemove(element.workspace, this, -1, value);
        return true;
    }

    @Override
    public boolean contains(Object value) {
        return ((HashSet)this.value).contains(value);
    }
}
