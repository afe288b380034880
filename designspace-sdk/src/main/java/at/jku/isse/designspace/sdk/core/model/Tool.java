package at.jku.isse.designspace.sdk.core.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * A tool registered at the server. All known tools are cached by id in the static tools map.
 */
public class Tool {
    public static final HashMap<Long, Tool> tools = new HashMap<>();

    private final long id;
    public String name;
    public String version;
    private final Set<Workspace> workspaces = new HashSet<>();

    public Tool(long id, String name, String version) {
        this.id = id;
        this.name = name;
        this.version = version;
    }

    public long id() {
        return id;
    }

    public void addWorkspace(Workspace workspace) {
        workspaces.add(workspace);
    }

    @Override
    public String toString() {
        return name + " " + version + "{" + id + "}<Tool>";
    }
}
