/*
 * Instances are elements whose deletion is requested from the workspace service stub, and whose
 * string form joins name, id and instance type.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

public class Instance extends Element {

    protected Instance(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }

    public void delete() {
        DesignSpace.workspaceServiceGrpcStub.deleteInstance(workspace, this);
    }

    @Override
    public String toString() {
        return name() + "{" + id() + "}" + instanceType();
    }
}
