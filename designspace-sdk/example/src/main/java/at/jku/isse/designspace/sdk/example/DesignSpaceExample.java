/*
 * Builds a typed model in a child workspace, commits it, and then prints it from the public
 * workspace once an update there confirms the commit. After that it imports a text file and prints
 * the types found in the resulting workspace. main drives the run in a fixed order: connect,
 * register, declare types, fill values, commit, wait, then read the file. print walks the named
 * types and their instances, and show turns each property value into a stable, printable form.
 */
package at.jku.isse.designspace.sdk.example;

import at.jku.isse.designspace.sdk.core.DesignSpace;
import at.jku.isse.designspace.sdk.core.deltas.Delta;
import at.jku.isse.designspace.sdk.core.model.Cardinality;
import at.jku.isse.designspace.sdk.core.model.Element;
import at.jku.isse.designspace.sdk.core.model.Instance;
import at.jku.isse.designspace.sdk.core.model.InstanceType;
import at.jku.isse.designspace.sdk.core.model.Property;
import at.jku.isse.designspace.sdk.core.model.Tool;
import at.jku.isse.designspace.sdk.core.model.User;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import at.jku.isse.designspace.sdk.core.model.WorkspaceListener;
import at.jku.isse.designspace.sdk.core.reader.DesignSpaceReader;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * Makes a small model in a child workspace of the public one, commits it, reads it back in the
 * public workspace, then imports library.txt with DesignSpaceReader and prints what it read. Needs
 * a DesignSpace server at the address in configuration.properties (the stand-in will do).
 */
public class DesignSpaceExample {

    public static void main(String[] args) throws Exception {
        // The public workspace is connected first, because the child workspace is created under it
        // and the listener later watches it for the commit.
        Workspace publicWorkspace = DesignSpace.PUBLIC_WORKSPACE().connect();
        User user = DesignSpace.registerUser("ada");
        Tool tool = DesignSpace.registerTool("designspace-example", "1.0");
        Workspace child = DesignSpace.createWorkspace("example", publicWorkspace, user, tool, false, false);

        InstanceType person = child.createInstanceType("Person");
        InstanceType project = child.createInstanceType("Project");
        // Each property type pairs a cardinality with a value class, and single, set, list and map
        // each appear once with plain Java types.
        person.createPropertyType("age", Cardinality.OPTIONAL_SINGLE, Integer.class);
        person.createPropertyType("nicknames", Cardinality.OPTIONAL_SET, String.class);
        person.createPropertyType("scores", Cardinality.OPTIONAL_LIST, Double.class);
        person.createPropertyType("phones", Cardinality.OPTIONAL_MAP, String.class);
        // Passing an InstanceType instead of a class makes the property hold references to
        // instances of that type, so here one person can point to another.
        person.createPropertyType("mentor", Cardinality.OPTIONAL_SINGLE, person);
        project.createPropertyType("reviewers", Cardinality.OPTIONAL_LIST, person);
        project.createPropertyType("roles", Cardinality.OPTIONAL_MAP, person);
        // Both ends are declared in one call: members on the project and projects on the person,
        // each an optional set.
        project.createOpposablePropertyType("members", Cardinality.OPTIONAL_SET, person, "projects", Cardinality.OPTIONAL_SET);

        // All instances go into the projects folder, which print later shows through the folder's
        // qualified name.
        Instance ada = child.createInstance("Ada", person, child.PROJECTS_FOLDER);
        Instance alan = child.createInstance("Alan", person, child.PROJECTS_FOLDER);
        Instance engine = child.createInstance("Engine", project, child.PROJECTS_FOLDER);
        ada.propertyAsSingle("age").set(36);
        ada.propertyAsSet("nicknames").add("Countess");
        ada.propertyAsList("scores").add(9.5);
        // Inserting at index 0 puts 7.25 ahead of the 9.5 added just before, so the list reads
        // [7.25, 9.5].
        ada.propertyAsList("scores").add(0, 7.25);
        ada.propertyAsMap("phones").put("home", "555-0100");
        // Reference values are instances, which show prints by their names.
        alan.propertyAsSingle("mentor").set(ada);
        engine.propertyAsSet("members").add(ada);
        engine.propertyAsSet("members").add(alan);
        engine.propertyAsList("reviewers").add(alan);
        engine.propertyAsMap("roles").put("lead", ada);

        // The latch counts a single update, and the listener is registered before commit so an
        // update that arrives right after the commit is not missed.
        CountDownLatch committed = new CountDownLatch(1);
        publicWorkspace.addListener(new WorkspaceListener() {
            @Override
            public void workspaceUpdated(Workspace workspace, List<Delta> deltas) {
                // Any update of the public workspace releases the latch, whatever deltas it
                // carries.
                committed.countDown();
            }
        });
        child.commit();
        // await returns false after ten seconds without an update, and the run then stops with an
        // exception instead of printing a model that has not arrived.
        if (!committed.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("the commit did not reach the public workspace");

        System.out.println("Made in workspace '" + child.name() + "', seen in the public workspace after commit:");
        // The types are looked up in the public workspace, not in the child, to show what the
        // commit made visible there.
        print(publicWorkspace, "Person", "Project");

        DesignSpaceReader reader = new DesignSpaceReader(publicWorkspace, user, publicWorkspace.TYPES_FOLDER, publicWorkspace.PROJECTS_FOLDER);
        // The file is loaded from the classpath root, and new File(URI) accepts only file: URIs,
        // so the resource must lie on the file system rather than inside a jar.
        reader.readFromFile(new File(DesignSpaceExample.class.getResource("/library.txt").toURI()));
        // The imported workspace is found by name among all workspaces, and orElseThrow fails with
        // NoSuchElementException if none is named Library.
        Workspace library = DesignSpace.allWorkspaces().stream().filter(w -> "Library".equals(w.name())).findFirst().orElseThrow();
        System.out.println("Imported from library.txt into workspace '" + library.name() + "':");
        print(library, "Author", "Book");
        // System.exit ends the process even if non-daemon threads are still running.
        System.exit(0);
    }

    /**
     * For each type name, prints the qualified type name with its sorted property names, then one
     * line per instance with its folder and its values.
     */
    private static void print(Workspace workspace, String... typeNames) {
        for (String typeName : typeNames) {
            InstanceType type = workspace.debugInstanceTypeFindByName(typeName);
            System.out.println("  " + type.qualifiedName() + " " + type.propertyNames().stream().sorted().collect(Collectors.toList()));
            for (Instance instance : type.instances()) {
                // A TreeMap keeps the values in property-name order, so the output stays the same
                // between runs.
                Map<String, Object> values = new TreeMap<>();
                for (Property property : instance.properties()) {
                    // Properties starting with @ and the name property are skipped, because the
                    // name is already printed at the head of the line.
                    if (!property.name.startsWith("@") && !property.name.equals("name")) values.put(property.name, show(property.get()));
                }
                System.out.println("    " + instance.name() + " in " + instance.folder().qualifiedName() + " " + values);
            }
        }
    }

    /**
     * Recurses through the value: an element becomes its name, a set becomes a sorted list, a list
     * keeps its order, a map gets sorted keys, and anything else, null included, is returned
     * unchanged.
     */
    private static Object show(Object value) {
        if (value instanceof Element) return ((Element) value).name();
        // Set members are sorted by the string form of their shown value, since set order is not
        // fixed; for example, elements named B and A give [A, B].
        if (value instanceof Set) return ((Set<?>) value).stream().map(v -> String.valueOf(show(v))).sorted().collect(Collectors.toList());
        if (value instanceof List) return ((List<?>) value).stream().map(DesignSpaceExample::show).collect(Collectors.toList());
        if (!(value instanceof Map)) return value;
        // A TreeMap sorts the keys, so they must be mutually comparable, as the String keys used
        // in main are.
        Map<Object, Object> shown = new TreeMap<>();
        ((Map<?, ?>) value).forEach((key, entry) -> shown.put(key, show(entry)));
        return shown;
    }
}
