/*
 * Property types whose counterpart is read from the single-valued property "opposedPropertyType".
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

public class OpposablePropertyType extends PropertyType {

    protected OpposablePropertyType(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }

    public OpposablePropertyType opposedPropertyType() {
        return (OpposablePropertyType) propertyAsSingle("opposedPropertyType").get();
    }

}
