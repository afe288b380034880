/*
 * Represents an enumeration as an Instance with no behaviour of its own, built from a creation
 * delta.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

public class Enumeration extends Instance {

    protected Enumeration(Workspace workspace, ElementCreated delta) {

        super(workspace, delta);
    }
}
