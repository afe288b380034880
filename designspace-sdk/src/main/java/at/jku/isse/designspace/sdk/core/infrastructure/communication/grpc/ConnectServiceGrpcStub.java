/*
 * Blocking client for the connect service that maps server replies onto the shared static caches
 * User.users, Tool.tools and Workspace.workspaces. Each call builds a request and sends it through
 * service(), which attaches credentials from the audit supplier. For users and tools it reuses the
 * cached object with the same id, creating and caching one when missing, then overwrites its name
 * (and version) from the reply so references held elsewhere see the new data. Workspace listing
 * reads user, tool and parent from the caches, so users and tools should be loaded first. Folder
 * calls return plain FolderIdName values that are not cached.
 */
package at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc;

import at.jku.isse.designspace.endpoints.grpc.connect.ConnectServiceGrpc;
import at.jku.isse.designspace.endpoints.grpc.connect.ConnectServiceGrpc.ConnectServiceBlockingStub;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.FolderRequest;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.FolderResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.NullRequest;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.RegisterToolRequest;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.RegisterUserRequest;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.ToolResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.UserResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.WorkspaceResponse;
import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ConnectServiceGrpcStub extends AuditCapableStub<ConnectServiceBlockingStub> {

    public ConnectServiceGrpcStub(Supplier<Long> auditSupplier) {
        super(auditSupplier, ConnectServiceGrpc.newBlockingStub(Channel.get()));
    }

    public ArrayList<Workspace> allWorkspaces() {
        NullRequest nullRequest = NullRequest.newBuilder().build();

        ArrayList<Workspace> workspaces = new ArrayList<>();

        // Workspaces are returned in the order the server lists them.
        for (WorkspaceResponse workspaceResponse : service().allWorkspaces(nullRequest).getWorkspaceList()) {
            // if available, get from cache, if not, construct and cache as necessary
            User user = User.users.get(workspaceResponse.getUserId());
            // An id missing from the user or tool cache leaves that field null on the workspace.
            Tool tool = Tool.tools.get(workspaceResponse.getToolId());
            Workspace parent = Workspace.workspaces.get(workspaceResponse.getParentId());

            // A parent id above 0 not yet cached gets a placeholder with an empty name, no parent,
            // both flags false, and the child's user and tool; e.g. parent id 5 unseen becomes
            // Workspace(5, "", null, user, tool, false, false). Id 0 or below means no parent.
            if (parent == null && workspaceResponse.getParentId() > 0) {
                parent = new Workspace(workspaceResponse.getParentId(), "", null, user, tool, false, false);
            }

            // An existing instance is reused rather than replaced, so references to it stay valid
            // while the assignments below refresh its fields.
            Workspace workspace = Workspace.workspaces.get(workspaceResponse.getId());
            if(workspace == null) {
                // Built with a null parent because the parent is assigned just below either way.
                workspace = new Workspace(workspaceResponse.getId(), workspaceResponse.getName(), null, user, tool, workspaceResponse.getIsAutoUpdate(), workspaceResponse.getIsAutoCommit());
            }

            // These writes update every workspace, new or cached, to match the server's current
            // state.
            workspace.name = workspaceResponse.getName();
            workspace.parent = parent;
            workspace.user = user;
            workspace.tool = tool;
            workspace.isAutoUpdate = workspaceResponse.getIsAutoUpdate();
            workspace.isAutoCommit = workspaceResponse.getIsAutoCommit();

            workspaces.add(workspace);
        }
        Workspace.logger.debug("allWorkspaces;size={}", workspaces.size());
        return workspaces;
    }

    public User registerUser(String userName) {
        RegisterUserRequest registerUserRequest = RegisterUserRequest.newBuilder().setName(userName).build();
        UserResponse userResponse = service().registerUser(registerUserRequest);

        // Reuses a cached user with the server-issued id, otherwise creates and caches one; the
        // name is overwritten in both cases.
        User user = User.users.get(userResponse.getId());
        if (user == null) {
            user = new User(userResponse.getId(), userResponse.getName());
            User.users.put(userResponse.getId(), user);
        }
        user.name= userResponse.getName();
        Workspace.logger.debug("registerUser;user={}", userName);
        return user;
    }

    public List<User> allUsers() {
        NullRequest nullRequest = NullRequest.newBuilder().build();

        List<User> users = new ArrayList<>();

        // Same cache-or-create pattern as registerUser, applied to each user the server lists.
        for (UserResponse userResponse : service().allUsers(nullRequest).getUserList()) {
            // if available, get from cache, if not, construct and cache as necessary
            User user = User.users.get(userResponse.getId());
            if(user == null) {
                user = new User(userResponse.getId(), userResponse.getName());
                User.users.put(userResponse.getId(), user);
            }
            user.name= userResponse.getName();
            users.add(user);
        }
        Workspace.logger.debug("allUsers;size={}", users.size());
        return users;
    }

    public Tool registerTool(String name, String version) {
        RegisterToolRequest registerToolRequest = RegisterToolRequest.newBuilder().setName(name).setVersion(version).build();
        ToolResponse toolResponse = service().registerTool(registerToolRequest);

        // Reuses a cached tool with the server-issued id, otherwise creates and caches one; name
        // and version are then taken from the reply.
        Tool tool = Tool.tools.get(toolResponse.getId());
        if (tool == null) {
            tool = new Tool(toolResponse.getId(), toolResponse.getName(), toolResponse.getVersion());
            Tool.tools.put(toolResponse.getId(), tool);
        }
        tool.name= toolResponse.getName();
        tool.version= toolResponse.getVersion();

        GrpcUtils.logger.debug("registerTool;" + tool);
        return tool;
    }

    public List<Tool> allTools() {
        NullRequest nullRequest = NullRequest.newBuilder().build();

        List<Tool> tools = new ArrayList<>();

        // Same cache-or-create pattern as registerTool, applied to each listed tool.
        for (ToolResponse toolResponse : service().allTools(nullRequest).getToolList()) {
            Tool tool = Tool.tools.get(toolResponse.getId());
            if(tool == null) {
                tool = new Tool(toolResponse.getId(), toolResponse.getName(), toolResponse.getVersion());
                Tool.tools.put(toolResponse.getId(), tool);
            }
            tool.name = toolResponse.getName();
            tool.version = toolResponse.getVersion();

            tools.add(tool);
        }
        Workspace.logger.debug("allTools;size={}", tools.size());
        return tools;
    }


    public FolderIdName createSubfolder(Workspace workspace, long parentFolderId, String folderName) {
        // The new folder is created under parentFolderId in the given workspace; the result shares
        // that workspace object.
        FolderRequest folderRequest = FolderRequest.newBuilder().setWorkspaceId(workspace.id()).setFolderId(parentFolderId).setName(folderName).build();
        FolderResponse folderResponse = service().createSubfolder(folderRequest);

        return new FolderIdName(workspace, folderResponse.getId(), folderResponse.getName());
    }

    public void deleteSubfolder(Workspace workspace, long folderId) {
        FolderRequest folderRequest = FolderRequest.newBuilder().setWorkspaceId(workspace.id()).setFolderId(folderId).build();
        service().deleteSubfolder(folderRequest);
    }

    public List<FolderIdName> getFolderStructure(Workspace workspace, long rootFolderId) {
        // Asks for the folders under rootFolderId; each entry is wrapped with the given workspace.
        FolderRequest folderRequest = FolderRequest.newBuilder().setWorkspaceId(workspace.id()).setFolderId(rootFolderId).build();

        ArrayList<FolderIdName> folders = new ArrayList<>();
        for (FolderResponse folderResponse : service().getFolderStructure(folderRequest).getFolderList()) {
            folders.add(new FolderIdName(workspace, folderResponse.getId(), folderResponse.getName()));
        }
        // Logs the first folder, or null when the list is empty, together with the count.
        Workspace.logger.debug("getFolderStructure;folder={},size={}", folders.isEmpty() ? null : folders.get(0), folders.size());
        return folders;
    }


    /**
     * Plain mutable holder for a folder's id and name and the workspace it was requested from.
     */
    public static class FolderIdName {
        public long id;
        public String name;
        public Workspace workspace;

        public FolderIdName(Workspace workspace, long id, String name) {
            this.workspace = workspace;
            this.id = id;
            this.name = name;
        }

        /**
         * Equality uses the id only and ignores workspace and name; so does hashCode.
         */
        @Override
        public boolean equals(Object otherFolderIdName) {
            // check for null
            if (otherFolderIdName == null) {
                return false;
            }

            // objects of another class are never equal
            if (otherFolderIdName.getClass() != this.getClass()) {
                return false;
            }
            // otherwise compare by id
            return this.id == ((FolderIdName) otherFolderIdName).id;
        }

        @Override
        public int hashCode() {
            // Hashes the id alone, matching equals, so two folders with equal ids share a hash
            // bucket.
            return Long.hashCode(id);
        }

        @Override
        public String toString() {
            // E.g. name "docs" and id 7 print as "docs{7}<Folder>".
            return name + "{" + id + "}<Folder>";
        }
    }

}
