/*
 * Provides bulk add, iteration and size for collection-valued properties, built on three abstract
 * element operations. addAll relies on add reporting whether each value changed the collection.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.PropertyCreated;

import java.util.Collection;
import java.util.Iterator;
import java.util.stream.Stream;

/**
 * Base of the set and list properties; the value is a local collection that changes only when
 * deltas are reconstructed.
 */
public abstract class CollectionProperty<T> extends Property implements Iterable<T> {

    protected CollectionProperty(Element element, PropertyCreated delta) {
        super(element, delta);
    }

    public abstract boolean add(T value);

    public abstract boolean remove(Object value);

    public abstract boolean contains(Object value);

    /**
     * Returns true if at least one add reported a change, and false for an empty iterable.
     */
    public boolean addAll(Iterable<? extends T> values) {
        boolean changed = false;
        for (T value : values) {
            // The non-short-circuit |= makes every value be added, even after a change has been
            // seen.
            changed |= add(value);
        }
        return changed;
    }

    @Override
    public Iterator<T> iterator() {
        // Iteration and stream go through get(), whereas size and isEmpty cast the value field
        // directly.
        return ((Collection<T>) get()).iterator();
    }

    public Stream<T> stream() {
        return ((Collection<T>) get()).stream();
    }

    public int size() {
        return ((Collection<T>) value).size();
    }

    public boolean isEmpty() {
        return ((Collection<T>) value).isEmpty();
    }
}
