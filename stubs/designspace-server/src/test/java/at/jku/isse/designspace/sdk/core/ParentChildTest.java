package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.InstanceType;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import at.jku.isse.designspace.sdk.core.model.WorkspaceListener;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;

/** Commit, update, autoUpdate and autoCommit between child workspaces and the public one. */
public class ParentChildTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void committedChangesReachOtherWorkspacesByUpdateAndAutoUpdate() throws Exception {
        Workspace author = StandIn.child("author", false, false);
        Workspace reader = StandIn.child("reader", false, false);
        Workspace follower = StandIn.child("follower", true, false);
        List<Element> told = new CopyOnWriteArrayList<>();
        follower.addListener(new WorkspaceListener() {
            @Override
            public void elementChanged(Element element, Delta delta) {
                told.add(element);
            }
        });

        InstanceType shared = author.createInstanceType("Shared");
        reader.update();
        assertNull(reader.debugInstanceTypeFindByName("Shared"));

        author.commit();
        reader.update();
        assertEquals(shared.id(), reader.debugInstanceTypeFindByName("Shared").id());
        StandIn.await(() -> told.stream().anyMatch(e -> e instanceof InstanceType && "Shared".equals(e.name())));

        Workspace committer = StandIn.child("committer", false, true);
        committer.createInstanceType("Concluded");
        reader.update();
        assertNull(reader.debugInstanceTypeFindByName("Concluded"));
        committer.concludeTransaction();
        reader.update();
        assertNotNull(reader.debugInstanceTypeFindByName("Concluded"));
    }
}
