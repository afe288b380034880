package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.ConnectServiceGrpcStub.FolderIdName;
import at.jku.isse.designspace.sdk.core.model.Folder;
import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

/** Users, tools, workspaces and folders through the SDK against the stand-in server. */
public class DesignSpaceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void usersAndToolsAreRegisteredOnceAndListed() {
        User grace = DesignSpace.registerUser("grace");
        Tool modeler = DesignSpace.registerTool("modeler", "2.1");
        Tool newer = DesignSpace.registerTool("modeler", "2.2");

        assertSame(grace, DesignSpace.registerUser("grace"));
        assertNotEquals(modeler.id(), newer.id());
        assertTrue(DesignSpace.allUsers().contains(grace));
        assertTrue(DesignSpace.allTools().containsAll(List.of(modeler, newer)));
        assertEquals("2.1", DesignSpace.tool(modeler.id()).version);
    }

    @Test
    public void workspaceSettingsAreKeptByTheServer() {
        Workspace draft = StandIn.child("draft", false, false);
        draft.setName("renamed");
        draft.setIsAutoUpdate(true);
        draft.setIsAutoCommit(true);
        draft.name = null;
        draft.isAutoUpdate = false;
        draft.isAutoCommit = false;

        DesignSpace.connectServiceGrpcStub.allWorkspaces();
        assertEquals("renamed", draft.name());
        assertTrue(draft.isAutoUpdate() && draft.isAutoCommit());
        assertSame(DesignSpace.PUBLIC_WORKSPACE(), draft.parent());
        assertTrue(DesignSpace.allWorkspaces(draft.user()).contains(draft));
        Workspace userless = DesignSpace.createWorkspace("userless", null, null, false, false);
        assertTrue(DesignSpace.allWorkspaces(null).contains(userless));
        userless.disconnect();
        assertNotNull(userless.connect().STRING);

        DesignSpace.workspaceServiceGrpcStub.deleteWorkspace(draft);
        assertTrue(DesignSpace.connectServiceGrpcStub.allWorkspaces().stream().noneMatch(w -> w.id() == draft.id()));
        assertNull(DesignSpace.workspace(draft.id()));
    }

    @Test
    public void newParentGivesItsContentPlusTheWorkspacesOwnChanges() {
        Workspace moved = StandIn.child("moved", false, false);
        Workspace target = StandIn.child("target", false, false);
        target.createInstanceType("OnlyInTarget");
        moved.createInstanceType("OnlyInMoved");

        moved.setParent(target, true, false);

        assertSame(target, moved.parent());
        assertNotNull(moved.debugInstanceTypeFindByName("OnlyInTarget"));
        assertNotNull(moved.debugInstanceTypeFindByName("OnlyInMoved"));
        assertNull(target.debugInstanceTypeFindByName("OnlyInMoved"));
        assertTrue(moved.isAutoUpdate());
        assertNotNull(moved.TYPES_FOLDER.instanceTypeWithName("OnlyInTarget"));
    }

    @Test
    public void foldersAreCreatedListedAndDeleted() throws Exception {
        Workspace workspace = StandIn.child("folders", false, false);
        FolderIdName docs = DesignSpace.createFolder(workspace, workspace.ROOT_FOLDER.id().value(), "docs");

        List<FolderIdName> structure = DesignSpace.folderStructure(workspace, 0);
        assertEquals(workspace.ROOT_FOLDER.id().value(), structure.get(0).id);
        assertTrue(structure.contains(docs));
        StandIn.await(() -> workspace.ROOT_FOLDER.subfolder("docs") != null);

        Folder drafts = DesignSpace.workspaceServiceGrpcStub.createSubfolder(workspace, workspace.ROOT_FOLDER.subfolder("docs"), "drafts");
        assertEquals("root/docs/drafts", drafts.qualifiedName());
        assertTrue(DesignSpace.folderStructure(workspace, docs.id).contains(new FolderIdName(workspace, drafts.id().value(), "drafts")));

        DesignSpace.deleteFolder(workspace, docs.id);
        assertFalse(DesignSpace.folderStructure(workspace, 0).contains(docs));
        assertTrue(DesignSpace.folderStructure(workspace, docs.id).isEmpty());
        StandIn.await(() -> workspace.ROOT_FOLDER.subfolder("docs").isDeleted());
    }
}
