package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;

/**
 * A folder of a workspace. Its "content" set holds its subfolders, instance types and instances;
 * each of those names the folder in its "@containedFolder" property.
 */
public class Folder extends Instance {

    protected Folder(Workspace workspace, ElementCreated delta) {
        super(workspace, delta);
    }

    public SetProperty<Element> content() {
        return propertyAsSet("content");
    }

    public Folder subfolder(String name) {
        for (Element element : content()) {
            if (element instanceof Folder && name.equals(element.name()))
                return (Folder) element;
        }
        return null;
    }

    public InstanceType instanceTypeWithName(String name) {
        for (Element element : content()) {
            if (element instanceof InstanceType && name.equals(element.name()))
                return (InstanceType) element;
        }
        return null;
    }

    public void addInstance(Instance instance) {
        content().add(instance);
    }

    @Override
    public String qualifiedName() {
        Folder parent = folder();
        return parent == null ? name() : parent.qualifiedName() + "/" + name();
    }
}
