/*
 * Checks the structural analysis end to end against running stores: the sample sources go through
 * the injected service, and the stored graph is read back with Cypher through QueryDao. Analyzing
 * the same sources twice must give the same version id. A second analysis with other sources and
 * an extra model pattern must give a new id and leave the first version's nodes as they were.
 * Analyzing a lone interface must still produce an id.
 */
package at.jku.isse.psma.gradient.service

import at.jku.isse.gradient.stubs.GradientStores
import at.jku.isse.psma.gradient.bootstrapGradient
import at.jku.isse.psma.gradient.dal.QueryDao

import java.io.File

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class StructuralServiceTest {
    @Test
    fun analyzeStoresTheSampleAsOneVersionOfTheProject() {
        // The property points at a new, empty file that is deleted when the JVM exits, and it is
        // set before the injector is built.
        System.setProperty("gradient.structural.properties", File.createTempFile("structural", ".properties").apply { deleteOnExit() }.path)
        GradientStores.startOnFreePorts().use {
            val injector = bootstrapGradient()
            val service = injector.getInstance(StructuralService::class.java)
            val sample = listOf(File("src/test/resources/sample").absolutePath)

            val first = service.analyze("sample", "items", sample, tags = listOf("first"))
            val second = service.analyze("sample", "items", sample)
            // The first call passed tags and the second passed none, yet both must name the same
            // version.
            assertEquals(first.id, second.id)
            assertEquals("sample.items", service.prepareGradientCache(second).projectName)

            val queries = injector.getInstance(QueryDao::class.java)
            // In the raw string, ${'$'} yields a literal dollar sign, so $project reaches Cypher
            // as a query parameter.
            val rows = queries.query(
                """
                MATCH (:Project {canonicalName: ${'$'}project})-[:contains]->(v:Version)-[:contains]->(item:Type {canonicalName: 'sample.Item'}),
                      (item)-[:isExtending]->(base:Type {canonicalName: 'sample.Base'})-[:isExtending]->(:Type {canonicalName: 'sample.Named'}),
                      (item)-[:executables]->(grow:Executable {name: 'grow'})-[:accesses]->(access:Access)-[:target]->(:Property {name: 'count'})
                RETURN v.id AS version, item.gradientModel AS model, access.accessType AS accessType, access.cardinality AS cardinality
                """.trimIndent(),
                mapOf("project" to "sample.items"))
            // Exactly one row must match: Item counts as a model through its annotation, and
            // grow's increment of count inside its loop gives this access type and cardinality.
            assertEquals(listOf(mapOf("version" to first.id, "model" to true, "accessType" to "FULL", "cardinality" to "UNBOUND")), rows)

            // A second version of the project, in which Base counts as a model, leaves the first one's Base as it was
            val base = listOf("Base.java", "Named.java").map { File("src/test/resources/sample/$it").absolutePath }
            assertNotEquals(first.id, service.analyze("sample", "items", base, additionalGradientModelRegex = listOf("sample\\.Base")).id)
            assertEquals(listOf(mapOf("model" to false)), queries.query(
                "MATCH (:Version {id: ${'$'}version})-[:contains]->(base:Type {canonicalName: 'sample.Base'}) " +
                        "RETURN base.gradientModel AS model",
                mapOf("version" to first.id)))

            // A project without fields has an empty property section and still gets a version
            val named = File("src/test/resources/sample/Named.java").absolutePath
            assertEquals(64, service.analyze("sample", "named", listOf(named)).id.length)
        }
    }
}
