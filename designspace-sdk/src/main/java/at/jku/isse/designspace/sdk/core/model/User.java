package at.jku.isse.designspace.sdk.core.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A user registered at the server. All known users are cached by id in the static users map.
 */
public class User {
    public static final HashMap<Long, User> users = new HashMap<>();

    private final long id;
    public String name;
    private final Set<Workspace> workspaces = new HashSet<>();

    public User(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long id() {
        return id;
    }

    public void addWorkspace(Workspace workspace) {
        workspaces.add(workspace);
    }

    @Override
    public String toString() {
        return name + "{" + id + "}<User>";
    }
}
