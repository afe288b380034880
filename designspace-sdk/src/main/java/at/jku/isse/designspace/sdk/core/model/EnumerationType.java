package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

/**
 * An instance type whose instances are its literals (elements of class Enumeration).
 */
public class EnumerationType extends InstanceType {

    protected EnumerationType(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }
}
