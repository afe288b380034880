/*
 * Base listener with empty callbacks; subclasses override only the per-delta or per-batch
 * notifications they need.
 */
package at.jku.isse.designspace.sdk.core.model;

import at.jku.isse.designspace.sdk.core.deltas.Delta;

import java.util.List;

public class WorkspaceListener {
    public void elementChanged (Element element, Delta delta) {}
    public void workspaceUpdated(Workspace workspace, List<Delta> deltas) {}
}
