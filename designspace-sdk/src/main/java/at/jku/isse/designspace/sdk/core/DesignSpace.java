/*
 * Static facade over two gRPC stubs and the static caches in Workspace, User and Tool. Class
 * initialization builds both stubs, then calls the connect service to load users, tools and
 * workspaces. The server must therefore be reachable the first time this class is touched. Lookups
 * of a user or tool by id refresh that cache from the server and then read it; a workspace lookup
 * reads its cache directly. constructElement turns an ElementCreated delta into an Element by
 * reflection, remembering each constructor by class name.
 */
package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.deltas.ElementCreated;
import at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.ConnectServiceGrpcStub;
import at.jku.isse.designspace.sdk.core.infrastructure.communication.grpc.WorkspaceServiceGrpcStub;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class DesignSpace {

    public static Workspace PUBLIC_WORKSPACE = null;
    public static WorkspaceServiceGrpcStub workspaceServiceGrpcStub;
    public static ConnectServiceGrpcStub connectServiceGrpcStub;
    /**
     * Constructors keyed by ElementCreated.className, filled lazily by constructElement so each
     * class is resolved by reflection only once.
     */
    static HashMap<String, Constructor> elementConstructors;

    static {
        // Because this supplier yields null, the credentials supplier in AuditCapableStub returns
        // null for every call, so no AuditCredentials are attached.
        Supplier<Long> auditSupplier = () -> null;
        workspaceServiceGrpcStub = new WorkspaceServiceGrpcStub(auditSupplier);
        connectServiceGrpcStub = new ConnectServiceGrpcStub(auditSupplier);
        // Users and tools are loaded before workspaces because allWorkspaces looks a workspace's
        // user and tool up in User.users and Tool.tools, and gets null for any id not cached yet;
        // the returned lists are discarded, only the cache updates matter.
        connectServiceGrpcStub.allUsers();
        connectServiceGrpcStub.allTools();
        connectServiceGrpcStub.allWorkspaces();
        elementConstructors = new HashMap<>();
    }

    public static void connectToWorkspace(Workspace workspace) {
        workspace.connect();
    }


    // Workspace
    public static Workspace createWorkspace(String workspaceName, User user, Tool tool, boolean isAutoUpdate, boolean isAutoCommit) {
        // The parent defaults to the workspace with id 1, looked up through PUBLIC_WORKSPACE().
        return createWorkspace(workspaceName, PUBLIC_WORKSPACE(), user, tool, isAutoUpdate, isAutoCommit);
    }

    public static Workspace createWorkspace(String workspaceName, Workspace parentWorkspace, User user, Tool tool, boolean isAutoUpdate, boolean isAutoCommit) {
        // The workspace is created on the server first and then connected, so callers always
        // receive a connected instance.
        Workspace workspace = workspaceServiceGrpcStub.createWorkspace(workspaceName, parentWorkspace, user, tool, isAutoUpdate, isAutoCommit);
        connectToWorkspace(workspace);
        return workspace;
    }

    public static Workspace workspace(long id) {
        try {
            return Workspace.workspaces.get(id);
        } catch (Exception e) {
            allWorkspaces();
            return Workspace.workspaces.get(id);
        }
    }

    public static Collection<Workspace> allWorkspaces() {
        return Workspace.workspaces.values();
    }

    public static Collection<Workspace> allWorkspaces(User user) {
        // Returns a new list; Objects.equals makes a null user match the workspaces whose user is
        // null.
        return Workspace.workspaces.values().stream().filter(workspace -> Objects.equals(workspace.user(), user)).collect(Collectors.toList());
    }

    public static Workspace PUBLIC_WORKSPACE() {
        return workspace(1);
    }

    //User
    public static User registerUser(String name) {
        return connectServiceGrpcStub.registerUser(name);
    }

    public static User user(long id) {
        // Each lookup first reloads every user from the server, so a user registered elsewhere is
        // found, at the cost of one remote call per lookup.
        DesignSpace.allUsers();
        return User.users.get(id);
    }

    public static Collection<User> allUsers() {
        return connectServiceGrpcStub.allUsers();
    }

    public static User ANY_USER() {
        return user(1);
    }

    // Tool
    public static Tool registerTool(String name, String version) {
        return connectServiceGrpcStub.registerTool(name, version);
    }

    public static Tool tool(long id) {
        // Like user(id), this reloads all tools from the server before reading the cache.
        allTools();
        return Tool.tools.get(id);
    }

    public static Collection<Tool> allTools() {
        return connectServiceGrpcStub.allTools();
    }

    // Folder
    public static List<ConnectServiceGrpcStub.FolderIdName> folderStructure(Workspace workspace, long folderId) {
        return connectServiceGrpcStub.getFolderStructure(workspace, folderId);
    }

    public static ConnectServiceGrpcStub.FolderIdName createFolder(Workspace workspace, long folderId, String folderName) {
        return connectServiceGrpcStub.createSubfolder(workspace, folderId, folderName);
    }

    public static void deleteFolder(Workspace workspace, long folderId) {
        connectServiceGrpcStub.deleteSubfolder(workspace, folderId);
    }

    public static Element constructElement(Workspace workspace, ElementCreated elementCreated) {
        try {
            // A cache miss resolves the class name relative to the SDK package, e.g.
            // "core.model.X" becomes at.jku.isse.designspace.sdk.core.model.X, and requires a
            // declared constructor taking (Workspace, ElementCreated).
            Constructor constructor = elementConstructors.get(elementCreated.className());
            if (constructor == null) {
                Class<?> clazz = Class.forName("at.jku.isse.designspace.sdk." + elementCreated.className());
                constructor = clazz.getDeclaredConstructor(new Class<?>[]{Workspace.class, ElementCreated.class});
                // Made accessible so a non-public constructor can still be invoked.
                constructor.setAccessible(true);
                elementConstructors.put(elementCreated.className(), constructor);
            }
            if (constructor == null) {
                throw new IllegalArgumentException("unknown class " + elementCreated.className() + " (construction not possible)");
            }
            return (Element) constructor.newInstance(new Object[]{workspace, elementCreated});
        } catch (InvocationTargetException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException ce) {
            ce.printStackTrace();
            return null;
        }
    }

}
