/*
 * Base for change records: each holds its own id, the id of the element it affects and a
 * timestamp, all final and set once in the constructor.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public abstract class Delta {
    public final long id;
    public final Id elementId;
    public final long timestamp;

    public Delta(long id, Id elementId, long timestamp) {
        this.id = id;
        this.elementId = elementId;
        this.timestamp = timestamp;
    }

    public Id elementId() {
        return elementId;
    }

    @Override
    public String toString() {
        // Prints the simple class name and element id, e.g. "ElementDeleted (#id) "; most
        // subclasses override it.
        return this.getClass().getSimpleName() + " (#" + elementId + ") ";
    }
}
