/*
 * Delta announcing a new element, carrying the class name that DesignSpace.constructElement
 * resolves by reflection and the id of the element's instance type.
 */
package at.jku.isse.designspace.sdk.core.deltas;

import at.jku.isse.designspace.sdk.core.model.Id;

public class ElementCreated extends Delta {
    Id instanceTypeId;
    /**
     * Relative to the package prefix "at.jku.isse.designspace.sdk.", which constructElement
     * prepends before loading the class.
     */
    String className;

    public ElementCreated(long id, Id elementId, long timestamp, String className, Id instanceTypeId) {
        super(id, elementId, timestamp);
        this.className = className;
        this.instanceTypeId = instanceTypeId;
    }

    public Id instanceTypeId() {
        return instanceTypeId;
    }

    public String className() {
        return className;
    }

    @Override
    public String toString() {
        return "ElementCreated{" +
                "elementId=" + elementId +
                ",className=" + className +
                ",instanceTypeId=" + instanceTypeId +
                "}";
    }
}
