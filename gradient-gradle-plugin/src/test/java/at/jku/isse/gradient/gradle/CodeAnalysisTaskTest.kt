/*
 * Runs the codeAnalysis task of a project built by pluginProject and checks its two outputs: the
 * gcache.json written under src/main/resources, and the version stored in Neo4j carrying the tags
 * from the gTags property. A second case clears the main source directories and expects the task
 * to reject the empty input. The companion starts the stores once before the first test and closes
 * them after the last, so both tests share the same running stores.
 */
package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.model.StructuralCache
import at.jku.isse.gradient.stubs.GradientStores

import com.google.gson.Gson

import java.io.File

import org.gradle.api.plugins.JavaPluginConvention
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.neo4j.driver.v1.Config
import org.neo4j.driver.v1.GraphDatabase
import org.neo4j.driver.v1.Values

class CodeAnalysisTaskTest {

    @Test
    fun writesTheCacheAndStoresTheVersionWithTheTags() {
        val project = pluginProject(sampleSources, includes = "sample.Ledger")
        // Comma-separated tags; the stored list keeps this order, as asserted below.
        project.extensions.extraProperties["gTags"] = "nightly,ci"
        val task = project.tasks.getByName("codeAnalysis")
        assertTrue(onlyIf(task))
        execute(task)

        val cache = Gson().fromJson(File(project.projectDir, "src/main/resources/gcache.json").readText(), StructuralCache::class.java)
        // The project name is expected as group and name joined by a dot, "test" and "sample" from
        // pluginProject; the includes pattern is carried over unchanged.
        assertEquals("test.sample", cache.projectName)
        assertEquals("sample.Ledger", cache.additionalGradientModelRegex)
        // Connects over Bolt without encryption to the port the stores picked; single() demands
        // exactly one version with the cached id under the project.
        GraphDatabase.driver("bolt://localhost:${stores.neo4jPort}", Config.build().withoutEncryption().toConfig()).use { driver ->
            driver.session().use { session ->
                val tags = session.run("MATCH (:Project {canonicalName: 'test.sample'})-[:contains]->(v:Version {id: \$id}) RETURN v.tags",
                    Values.parameters("id", cache.versionId)).single()[0].asList()
                assertEquals(listOf("nightly", "ci"), tags)
            }
        }
    }

    @Test
    fun failsOnEmptySourceInput() {
        val project = pluginProject(emptyMap())
        // Otherwise the default src/main/java directory would stay a source root; clearing it
        // leaves the task no input files at all.
        project.convention.getPlugin(JavaPluginConvention::class.java).sourceSets.getByName("main").java.setSrcDirs(emptyList<File>())
        val task = project.tasks.getByName("codeAnalysis")
        val failure = runCatching { execute(task) }.exceptionOrNull()
        assertTrue("$failure", failure is IllegalArgumentException && failure.message == "Expected non-empty input files.")
    }

    companion object {
        private lateinit var stores: GradientStores

        @BeforeClass
        @JvmStatic
        fun startStores() {
            // Set before the stores start and before any task runs, so the whole class uses a
            // fresh empty temporary file for this property.
            System.setProperty("gradient.structural.properties", File.createTempFile("structural", ".properties").path)
            stores = GradientStores.startOnFreePorts()
        }

        @AfterClass
        @JvmStatic
        fun stopStores() = stores.close()
    }
}
