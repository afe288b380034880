package at.jku.isse.designspace.stubs;

import at.jku.isse.designspace.endpoints.grpc.common.DeltaKind;
import at.jku.isse.designspace.endpoints.grpc.common.DeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.common.MultiDeltaResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.FolderResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.ToolResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.UserResponse;
import at.jku.isse.designspace.endpoints.grpc.connect.GrpcConnectService.WorkspaceResponse;
import at.jku.isse.designspace.endpoints.grpc.workspace.GrpcWorkspaceService.CreateWorkspaceRequest;
import io.grpc.stub.ServerCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToLongFunction;

import static at.jku.isse.designspace.endpoints.grpc.common.DeltaKind.*;

/**
 * The stand-in server's state: users, tools and workspaces. A workspace's content is the log of
 * the deltas that built it; its elements and properties are kept alongside to answer the calls.
 * Values and keys stay in the form GrpcUtils.serializeValue writes ("e12", "sname", "i3", "n").
 * The services reach it only through its synchronized methods, so one call runs at a time;
 * the unsynchronized ones serve inside call().
 */
final class Repository {

    private static final String NONE = "n", END = "i-1";
    private static final Set<String> SET_PROPERTIES = Set.of("@superTypes", "@subTypes", "@instances", "content");
    private static final int FRAME = 1000;

    private final Map<Long, Space> workspaces = new TreeMap<>();
    private final List<UserResponse> users = new ArrayList<>();
    private final List<ToolResponse> tools = new ArrayList<>();
    private long elementIds, deltaIds, workspaceIds;
    private final long metaInstanceType, metaPropertyType, folderType, enumerationType, rootFolder;

    /** Builds the public workspace: a root folder with "types" and "projects", the basic instance types in "types". */
    Repository() {
        registerUser("any user");
        Space publicWorkspace = new Space(++workspaceIds, "Public", null, 1, 0, false, false);
        workspaces.put(publicWorkspace.id, publicWorkspace);
        Change c = new Change(publicWorkspace);
        String[] names = {"MetaInstanceType", "MetaPropertyInstanceType", "Element", "Instance", "Folder", "Enumeration", "String", "Integer", "Real", "Boolean", "Date"};
        long[] types = new long[names.length];
        for (int i = 0; i < types.length; i++) types[i] = ++elementIds;
        metaInstanceType = types[0];
        metaPropertyType = types[1];
        folderType = types[4];
        enumerationType = types[5];
        rootFolder = ++elementIds;
        long typesFolder = ++elementIds, projectsFolder = ++elementIds;
        for (long type : types) c.born(type, "InstanceType", metaInstanceType);
        for (long folder : new long[]{rootFolder, typesFolder, projectsFolder}) c.born(folder, "Folder", folderType);
        c.place(rootFolder, "root", folderType, 0);
        c.place(typesFolder, "types", folderType, rootFolder);
        c.place(projectsFolder, "projects", folderType, rootFolder);
        for (int i = 0; i < types.length; i++) {
            c.place(types[i], names[i], metaInstanceType, typesFolder);
            // Element is the root; Instance, Folder and Enumeration are instances, the rest elements
            if (i != 2) c.update(PROPERTY_UPDATED_ADD, types[i], "@superTypes", "e" + types[i == 4 || i == 5 ? 3 : 2], END);
        }
    }

    // users, tools, workspaces

    synchronized UserResponse registerUser(String name) {
        for (UserResponse user : users) if (user.getName().equals(name)) return user;
        UserResponse user = UserResponse.newBuilder().setId(users.size() + 1).setName(name).build();
        users.add(user);
        return user;
    }

    synchronized List<UserResponse> users() {
        return new ArrayList<>(users);
    }

    synchronized ToolResponse registerTool(String name, String version) {
        for (ToolResponse tool : tools) if (tool.getName().equals(name) && tool.getVersion().equals(version)) return tool;
        ToolResponse tool = ToolResponse.newBuilder().setId(tools.size() + 1).setName(name).setVersion(version).build();
        tools.add(tool);
        return tool;
    }

    synchronized List<ToolResponse> tools() {
        return new ArrayList<>(tools);
    }

    synchronized List<WorkspaceResponse> workspaces() {
        List<WorkspaceResponse> all = new ArrayList<>();
        for (Space w : workspaces.values()) {
            if (!w.deleted) all.add(w.response());
        }
        return all;
    }

    /** A new workspace starts from its parent's content. */
    synchronized WorkspaceResponse createWorkspace(CreateWorkspaceRequest r) {
        Space parent = workspaces.get(r.getParentWorkspaceId());
        Space w = new Space(++workspaceIds, r.getName(), parent, r.getUserId(), r.getToolId(), r.getIsAutoUpdate(), r.getIsAutoCommit());
        if (parent != null) parent.log.values().forEach(d -> apply(w, d));
        workspaces.put(w.id, w);
        return w.response();
    }

    // folders through the connect service: their deltas reach the workspace's subscribers

    synchronized List<FolderResponse> folderStructure(long workspaceId, long folderId) {
        List<FolderResponse> folders = new ArrayList<>();
        space(workspaceId).visitFolders(folderId == 0 ? rootFolder : folderId, folders);
        return folders;
    }

    synchronized FolderResponse createFolder(long workspaceId, long parentFolderId, String name) {
        Change c = new Change(space(workspaceId));
        long id = c.createFolder(name, parentFolderId == 0 ? rootFolder : parentFolderId);
        c.handOn();
        return FolderResponse.newBuilder().setId(id).setName(name).build();
    }

    synchronized FolderResponse deleteFolder(long workspaceId, long folderId) {
        Change c = new Change(space(workspaceId));
        c.w.slot(folderId, "content");
        c.emit(ELEMENT_DELETED, folderId, "", NONE, NONE);
        c.handOn();
        return FolderResponse.newBuilder().setId(folderId).setName(c.w.text(folderId, "name")).build();
    }

    // calls of the workspace service

    /**
     * Runs one call in one workspace and answers its deltas; the last frame is complete and carries
     * the id the call returns. A refused call answers one ERROR delta holding the reason.
     */
    synchronized void call(long workspaceId, StreamObserver<MultiDeltaResponse> answer, ToLongFunction<Change> body) {
        try {
            Change c = new Change(space(workspaceId));
            long id = body.applyAsLong(c);
            send(answer, c.out, id);
            if (!c.out.isEmpty()) changed(c.w);
        } catch (RuntimeException e) {
            send(answer, List.of(delta(ERROR, 0, String.valueOf(e.getMessage()), NONE, NONE)), 0);
        }
        answer.onCompleted();
    }

    /** Sends the whole content, then keeps the stream for the changes that reach the workspace from elsewhere. */
    synchronized void subscribe(long workspaceId, ServerCallStreamObserver<MultiDeltaResponse> subscriber) {
        Space w = space(workspaceId);
        send(subscriber, new ArrayList<>(w.log.values()), 0);
        w.subscribers.add(subscriber);
    }

    /** Brings in the parent's deltas this workspace lacks; they are not its own changes. */
    List<DeltaResponse> pull(Space w) {
        List<DeltaResponse> arrived = new ArrayList<>();
        if (w.parent != null) {
            for (DeltaResponse d : w.parent.log.values()) {
                if (apply(w, d)) arrived.add(d);
            }
        }
        return arrived;
    }

    /** Hands the workspace's own changes to its parent, where they become the parent's own changes. */
    void commit(Space w) {
        Space parent = w.parent;
        if (parent == null) return;
        List<DeltaResponse> moved = new ArrayList<>();
        for (DeltaResponse d : w.pending) {
            if (apply(parent, d)) {
                moved.add(d);
                if (parent.parent != null) parent.pending.add(d);
            }
        }
        w.pending.clear();
        push(parent, moved);
        changed(parent);
    }

    /** Moves the workspace under another parent: its content becomes the parent's plus its own changes. */
    void reparent(Change c, long parentId, boolean autoUpdate, boolean autoCommit) {
        Space w = c.w;
        w.parent = space(parentId);
        w.autoUpdate = autoUpdate;
        w.autoCommit = autoCommit;
        w.log.clear();
        w.elements.clear();
        w.parent.log.values().forEach(d -> apply(w, d));
        w.pending.removeIf(d -> !apply(w, d));
        c.out.addAll(w.log.values());
    }

    void delete(Space w) {
        w.deleted = true;
        w.subscribers.forEach(StreamObserver::onCompleted);
        w.subscribers.clear();
    }

    /** After a workspace's content changed, its children with autoUpdate bring the change in. */
    private void changed(Space w) {
        for (Space child : new ArrayList<>(workspaces.values())) {
            if (child.parent == w && child.autoUpdate && !child.deleted) {
                List<DeltaResponse> arrived = pull(child);
                if (!arrived.isEmpty()) {
                    push(child, arrived);
                    changed(child);
                }
            }
        }
    }

    private void push(Space w, List<DeltaResponse> deltas) {
        if (deltas.isEmpty()) return;
        w.subscribers.removeIf(ServerCallStreamObserver::isCancelled);
        for (ServerCallStreamObserver<MultiDeltaResponse> subscriber : w.subscribers) send(subscriber, deltas, 0);
    }

    private static void send(StreamObserver<MultiDeltaResponse> observer, List<DeltaResponse> deltas, long id) {
        int from = 0;
        do {
            List<DeltaResponse> frame = deltas.subList(from, Math.min(from + FRAME, deltas.size()));
            from += FRAME;
            boolean complete = from >= deltas.size();
            observer.onNext(MultiDeltaResponse.newBuilder().setComplete(complete).setId(complete ? id : 0).addAllDelta(frame).build());
        } while (from < deltas.size());
    }

    Space space(long id) {
        Space w = workspaces.get(id);
        if (w == null || w.deleted) throw new IllegalArgumentException("unknown workspace " + id);
        return w;
    }

    private DeltaResponse delta(DeltaKind kind, long elementId, String name, String value, String indexOrKey) {
        return DeltaResponse.newBuilder().setKind(kind).setId(++deltaIds).setTimestamp(System.currentTimeMillis())
                .setElementId(elementId).setName(name).setValue(value).setIndexOrKey(indexOrKey).build();
    }

    /** Applies a delta to a workspace's content unless it holds it already or lacks what it changes. */
    private static boolean apply(Space w, DeltaResponse d) {
        if (w.log.containsKey(d.getId())) return false;
        Element e = w.elements.get(d.getElementId());
        Property p = e == null ? null : e.properties.get(d.getName());
        if (d.getKind() == ELEMENT_CREATED) {
            if (e != null) return false;
            w.elements.put(d.getElementId(), new Element(d.getName()));
        } else if (e == null || d.getKind() != ELEMENT_DELETED && d.getKind() != PROPERTY_CREATED && p == null) {
            return false;
        } else if (d.getKind() == ELEMENT_DELETED) {
            e.deleted = true;
        } else if (d.getKind() == PROPERTY_CREATED) {
            e.properties.put(d.getName(), new Property(d.getValue().substring(1), d.getIndexOrKey()));
        } else if (d.getKind() == PROPERTY_DELETED) {
            p.deleted = true;
        } else {
            p.change(d.getKind(), d.getIndexOrKey(), d.getValue());
        }
        w.log.put(d.getId(), d);
        return true;
    }

    private static long ref(String value) {
        return Long.parseLong(value.substring(1));
    }

    private static int index(String indexOrKey) {
        return indexOrKey.startsWith("i") ? Integer.parseInt(indexOrKey.substring(1)) : -1;
    }

    /** The changes one call makes in one workspace, in the order the client applies them. */
    final class Change {
        final Space w;
        final List<DeltaResponse> out = new ArrayList<>();

        Change(Space w) {
            this.w = w;
        }

        void emit(DeltaKind kind, long elementId, String name, String value, String indexOrKey) {
            DeltaResponse d = delta(kind, elementId, name, value, indexOrKey);
            apply(w, d);
            if (w.parent != null) w.pending.add(d);
            out.add(d);
        }

        /** Changes made outside a call's answer reach the workspace's subscribers. */
        void handOn() {
            push(w, out);
            changed(w);
        }

        long create(String className, long type, String name, long folder) {
            w.slot(type, "@instances");
            if (folder != 0) w.slot(folder, "content");
            long id = ++elementIds;
            born(id, className, type);
            place(id, name, type, folder);
            return id;
        }

        long createFolder(String name, long parentFolder) {
            return create("Folder", folderType, name, parentFolder);
        }

        void born(long id, String className, long type) {
            emit(ELEMENT_CREATED, id, "core.model." + className, NONE, "e" + type);
            List<String> names = new ArrayList<>(List.of("name", "@instanceOf", "@containedFolder"));
            if (className.endsWith("InstanceType") || className.equals("EnumerationType")) names.addAll(List.of("@superTypes", "@subTypes", "@instances"));
            if (className.endsWith("PropertyType")) names.addAll(List.of("referencedInstanceType", "nativeType", "cardinality"));
            if (className.equals("OpposablePropertyType")) names.add("opposedPropertyType");
            if (className.equals("Folder")) names.add("content");
            for (String name : names) emit(PROPERTY_CREATED, id, name, SET_PROPERTIES.contains(name) ? "cOPTIONAL_SET" : "cOPTIONAL_SINGLE", NONE);
        }

        void place(long id, String name, long type, long folder) {
            emit(PROPERTY_UPDATED_SET, id, "name", "s" + name, END);
            emit(PROPERTY_UPDATED_SET, id, "@instanceOf", "e" + type, END);
            emit(PROPERTY_UPDATED_ADD, type, "@instances", "e" + id, END);
            if (folder != 0) update(PROPERTY_UPDATED_SET, id, "@containedFolder", "e" + folder, END);
        }

        long createInstanceType(String name, long folder, List<Long> superTypes) {
            superTypes.forEach(superType -> w.slot(superType, "@subTypes"));
            long id = create("InstanceType", metaInstanceType, name, folder);
            for (long superType : superTypes) update(PROPERTY_UPDATED_ADD, id, "@superTypes", "e" + superType, END);
            return id;
        }

        long createEnumerationType(String name, long folder, List<String> literals) {
            long id = create("EnumerationType", metaInstanceType, name, folder);
            update(PROPERTY_UPDATED_ADD, id, "@superTypes", "e" + enumerationType, END);
            for (String literal : literals) create("Enumeration", id, literal, 0);
            return id;
        }

        /** A property type, held by its instance type as "@propertyTypeOf_" and its name. */
        long createPropertyType(String className, long owner, String name, String cardinality, long referenced, String nativeType) {
            w.slot(owner, "@instances");
            w.slot(referenced, "@instances");
            long id = create(className, metaPropertyType, name, 0);
            emit(PROPERTY_UPDATED_SET, id, "referencedInstanceType", "e" + referenced, END);
            emit(PROPERTY_UPDATED_SET, id, "nativeType", "s" + nativeType, END);
            emit(PROPERTY_UPDATED_SET, id, "cardinality", "s" + cardinality, END);
            String holder = "@propertyTypeOf_" + name;
            Property held = w.elements.get(owner).properties.get(holder);
            if (held == null || held.deleted) emit(PROPERTY_CREATED, owner, holder, "cMANDATORY_SINGLE", NONE);
            emit(PROPERTY_UPDATED_SET, owner, holder, "e" + id, END);
            return id;
        }

        long createOpposablePropertyType(long ownerA, String nameA, String cardinalityA, long ownerB, String nameB, String cardinalityB) {
            long a = createPropertyType("OpposablePropertyType", ownerA, nameA, cardinalityA, ownerB, "");
            long b = createPropertyType("OpposablePropertyType", ownerB, nameB, cardinalityB, ownerA, "");
            emit(PROPERTY_UPDATED_SET, a, "opposedPropertyType", "e" + b, END);
            emit(PROPERTY_UPDATED_SET, b, "opposedPropertyType", "e" + a, END);
            return a;
        }

        long deletePropertyType(long instanceType, String name) {
            long propertyType = w.propertyType(instanceType, name);
            if (propertyType == 0) throw new IllegalArgumentException("no property type " + name + " at " + instanceType);
            return deleteElement(propertyType);
        }

        long deleteElement(long id) {
            w.element(id);
            emit(ELEMENT_DELETED, id, "", NONE, NONE);
            return 0;
        }

        /** A property made from the element's type's property type (cardinality, property type id). */
        long createProperty(long id, String name) {
            Property p = w.element(id).properties.get(name);
            if (p != null && !p.deleted) throw new IllegalArgumentException("property " + name + " exists at " + id);
            ensure(id, name);
            return id;
        }

        long deleteProperty(long id, String name) {
            w.slot(id, name);
            emit(PROPERTY_DELETED, id, name, NONE, NONE);
            return 0;
        }

        /**
         * Sets, adds or removes a value of a single, set, list (by index, -1 meaning the end or by
         * value) or map (by key) property. An opposable property changes its opposite too.
         */
        long update(DeltaKind kind, long id, String name, String value, String indexOrKey) {
            Property p = w.slot(id, name);
            int index = index(indexOrKey);
            if (p.is("SINGLE") != (kind == PROPERTY_UPDATED_SET) && !p.is("LIST") || p.is("MAP") && kind == PROPERTY_UPDATED_SET)
                throw new IllegalArgumentException(kind + " does not apply to " + p.cardinality + " property " + name);
            if (p.is("LIST") && (kind == PROPERTY_UPDATED_SET && index < 0 || index > p.values.size() - (kind == PROPERTY_UPDATED_ADD ? 0 : 1)))
                throw new IllegalArgumentException("index " + index + " out of bounds for property " + name);
            boolean byValue = p.is("SET") || p.is("LIST") && index < 0;
            if (byValue && (kind == PROPERTY_UPDATED_ADD ? p.is("SET") && p.values.contains(value) : !p.values.contains(value)))
                return 0; // adding a value the set holds, or removing one that is not there, changes nothing
            String old = p.is("SINGLE") ? p.single : p.is("MAP") || kind == PROPERTY_UPDATED_ADD ? NONE : byValue ? value : p.values.get(index);
            emit(kind, id, name, value, indexOrKey);
            String opposite = p.is("MAP") ? null : w.opposite(id, name);
            if (opposite == null) return 0;
            if (old.startsWith("e") && !p.single.equals(old) && !p.values.contains(old)) unlink(ref(old), opposite, id);
            if (kind != PROPERTY_UPDATED_REMOVE && value.startsWith("e")) link(ref(value), opposite, id, name);
            return 0;
        }

        /** Makes the target's opposite property hold the element; a single one drops its former value. */
        private void link(long target, String opposite, long id, String name) {
            Property p = ensure(target, opposite);
            String value = "e" + id;
            if (p.is("SINGLE")) {
                String former = p.single;
                if (former.equals(value)) return;
                emit(PROPERTY_UPDATED_SET, target, opposite, value, END);
                if (former.startsWith("e")) unlink(ref(former), name, target);
            } else if (!p.values.contains(value)) {
                emit(PROPERTY_UPDATED_ADD, target, opposite, value, END);
            }
        }

        private void unlink(long target, String opposite, long id) {
            Element e = w.elements.get(target);
            Property p = e == null ? null : e.properties.get(opposite);
            String value = "e" + id;
            if (p == null || p.deleted) return;
            if (p.is("SINGLE") && p.single.equals(value)) emit(PROPERTY_UPDATED_SET, target, opposite, NONE, END);
            else if (!p.is("SINGLE") && p.values.contains(value)) emit(PROPERTY_UPDATED_REMOVE, target, opposite, value, END);
        }

        private Property ensure(long id, String name) {
            Element e = w.element(id);
            Property p = e.properties.get(name);
            if (p != null && !p.deleted) return p;
            long propertyType = w.propertyType(ref(e.properties.get("@instanceOf").single), name);
            if (propertyType == 0) throw new IllegalArgumentException("no property type " + name + " for element " + id);
            emit(PROPERTY_CREATED, id, name, "c" + w.text(propertyType, "cardinality"), "e" + propertyType);
            return e.properties.get(name);
        }
    }

    static final class Space {
        final long id, userId, toolId;
        String name;
        Space parent;
        boolean autoUpdate, autoCommit, deleted;
        final LinkedHashMap<Long, DeltaResponse> log = new LinkedHashMap<>();
        final List<DeltaResponse> pending = new ArrayList<>();
        final Map<Long, Element> elements = new HashMap<>();
        final List<ServerCallStreamObserver<MultiDeltaResponse>> subscribers = new ArrayList<>();

        Space(long id, String name, Space parent, long userId, long toolId, boolean autoUpdate, boolean autoCommit) {
            this.id = id;
            this.name = name;
            this.parent = parent;
            this.userId = userId;
            this.toolId = toolId;
            this.autoUpdate = autoUpdate;
            this.autoCommit = autoCommit;
        }

        WorkspaceResponse response() {
            return WorkspaceResponse.newBuilder().setId(id).setName(name).setParentId(parent == null ? 0 : parent.id)
                    .setUserId(userId).setToolId(toolId).setIsAutoUpdate(autoUpdate).setIsAutoCommit(autoCommit).build();
        }

        Element element(long id) {
            Element e = elements.get(id);
            if (e == null) throw new IllegalArgumentException("unknown element " + id + " in workspace " + this.id);
            return e;
        }

        Property slot(long id, String name) {
            Property p = element(id).properties.get(name);
            if (p == null || p.deleted) throw new IllegalArgumentException("element " + id + " has no property " + name);
            return p;
        }

        String text(long id, String name) {
            return slot(id, name).single.substring(1);
        }

        /** The property type of that name held by the instance type or one of its super types; 0 if none. */
        long propertyType(long instanceType, String name) {
            Element type = elements.get(instanceType);
            if (type == null) return 0;
            Property held = type.properties.get("@propertyTypeOf_" + name);
            if (held != null && !held.deleted && held.single.startsWith("e") && !elements.get(ref(held.single)).deleted) return ref(held.single);
            Property superTypes = type.properties.get("@superTypes");
            for (String superType : superTypes == null ? List.<String>of() : superTypes.values) {
                long found = propertyType(ref(superType), name);
                if (found != 0) return found;
            }
            return 0;
        }

        /** The opposite of a property: for the built-in ones fixed pairs, else its property type's opposed one. */
        String opposite(long id, String name) {
            Property p = elements.get(id).properties.get(name);
            if (!p.type.startsWith("e")) {
                switch (name) {
                    case "content": return "@containedFolder";
                    case "@containedFolder": return "content";
                    case "@superTypes": return "@subTypes";
                    case "@subTypes": return "@superTypes";
                    default: return null;
                }
            }
            Property opposed = elements.get(ref(p.type)).properties.get("opposedPropertyType");
            return opposed == null || !opposed.single.startsWith("e") ? null : text(ref(opposed.single), "name");
        }

        void visitFolders(long id, List<FolderResponse> folders) {
            if (element(id).deleted) return;
            folders.add(FolderResponse.newBuilder().setId(id).setName(text(id, "name")).build());
            for (String value : slot(id, "content").values) {
                Element e = elements.get(ref(value));
                if (e.className.equals("core.model.Folder")) visitFolders(ref(value), folders);
            }
        }
    }

    static final class Element {
        final String className;
        boolean deleted;
        final Map<String, Property> properties = new HashMap<>();

        Element(String className) {
            this.className = className;
        }
    }

    static final class Property {
        final String cardinality, type;
        boolean deleted;
        String single = NONE;
        final List<String> values = new ArrayList<>();
        final Map<String, String> map = new LinkedHashMap<>();

        Property(String cardinality, String type) {
            this.cardinality = cardinality;
            this.type = type;
        }

        boolean is(String shape) {
            return cardinality.endsWith(shape);
        }

        void change(DeltaKind kind, String indexOrKey, String value) {
            int index = index(indexOrKey);
            if (kind == PROPERTY_UPDATED_SET) {
                if (is("SINGLE")) single = value;
                else values.set(index, value);
            } else if (kind == PROPERTY_UPDATED_ADD) {
                if (is("MAP")) map.put(indexOrKey, value);
                else if (is("SET") && values.contains(value)) return;
                else if (index < 0) values.add(value);
                else values.add(index, value);
            } else if (is("MAP")) {
                map.remove(indexOrKey);
            } else if (index < 0 || is("SET")) {
                values.remove(value);
            } else {
                values.remove(index);
            }
        }
    }
}
