package at.jku.isse.designspace.sdk.core;

import at.jku.isse.designspace.sdk.core.model.Instance;
import at.jku.isse.designspace.sdk.core.model.Workspace;
import at.jku.isse.designspace.sdk.core.reader.DesignSpaceReader;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;

/** The text import of DesignSpaceReader against the stand-in server. */
public class DesignSpaceReaderTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @Test
    public void readsTypesAndInstancesWithValuesAndReferences() {
        Workspace workspace = StandIn.child("import", false, false);
        new DesignSpaceReader(workspace, workspace.user(), workspace.TYPES_FOLDER, workspace.PROJECTS_FOLDER).readFromString(
                "instanceType Shelf\n" +
                "propertyType label: string\n" +
                "instanceType Item\n" +
                "propertyType weight: double\n" +
                "propertyType shelf: Shelf\n" +
                "propertyType tags: list of string\n" +
                "propertyType bought: date\n" +
                "\n" +
                "instance Shelf top: label=\"Top shelf\"\n" +
                "instance Item lamp: weight=1.5; shelf=top; tags={bright,small}; bought=01/02/2020\n");

        Instance lamp = workspace.debugInstanceFindByName("lamp");
        assertEquals(1.5, lamp.propertyAsValue("weight"));
        assertEquals("Top shelf", lamp.propertyAsInstance("shelf").propertyAsValue("label"));
        assertEquals(List.of("bright", "small"), lamp.propertyAsList("tags").get());
        assertSame(workspace.PROJECTS_FOLDER, lamp.folder());
        assertEquals("Item", lamp.instanceType().name());
        assertTrue(lamp.propertyAsValue("bought") instanceof Date);
    }

    @Test
    public void rejectsIncompleteTextAndUnknownNames() {
        Workspace workspace = StandIn.child("rejected", false, false);
        DesignSpaceReader reader = new DesignSpaceReader(workspace, workspace.user(), workspace.TYPES_FOLDER, null);

        assertThrows(IllegalStateException.class, () -> reader.readFromString("instanceType Box\npropertyType size\n"));
        assertThrows(IllegalStateException.class, () -> reader.readFromString("instanceType Crate\npropertyType lid: Cover\n"));
        assertThrows(IllegalStateException.class, () -> reader.readFromString("instanceType Jar\npropertyType with: Jar\ninstance Jar a: with=nowhere\n"));
    }
}
