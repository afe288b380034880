/*
 * Drives the monitoring path end to end in one test. The engine analyses Sample.java and stores a
 * version, then javac and ajc produce woven classes. A child JVM runs them against the started
 * stores, and the test reads back what was recorded. A Neo4j query ties the version to a Dynamics
 * node whose collectionId names the run's MongoDB collection. The injector bootstrapped for
 * analysis is reused for that query, and the stores' ports reach the child JVM only as system
 * properties.
 */
package at.jku.isse.gradient.monitoring

import at.jku.isse.gradient.Gradient
import at.jku.isse.gradient.stubs.GradientStores
import at.jku.isse.psma.gradient.dal.QueryDao
import at.jku.isse.psma.gradient.service.StructuralService

import com.google.gson.Gson
import com.mongodb.MongoClient

import java.io.File
import java.nio.file.Files
import java.util.concurrent.TimeUnit
import javax.tools.ToolProvider

import org.aspectj.bridge.IMessage
import org.aspectj.bridge.MessageHandler
import org.aspectj.tools.ajc.Main
import org.bson.Document
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The sample program, woven with ajc as the plugin's compileAspectj weaves it and run in its own
 * JVM, leaves its observations in the run's collection, linked to the version the engine stored.
 */
class MonitoringJobTest {

    @Test
    fun wovenSampleReportsItsObservationsForTheStoredVersion() {
        // The stores are closed when the block ends, whether or not an assertion failed.
        GradientStores.startOnFreePorts().use { stores ->
            val work = Files.createTempDirectory("gradient-sample").toFile()
            val source = File(javaClass.getResource("/sample/Sample.java")!!.toURI())
            // The test JVM's classpath serves javac, ajc and the child JVM alike.
            val classPath = System.getProperty("java.class.path")
            val classes = File(work, "classes")
            val woven = File(work, "woven")

            // The engine analyses the sample and stores a version; gcache.json names it on the program's classpath
            System.setProperty("gradient.structural.properties", File(work, "structural.properties").path)
            val injector = Gradient().bootstrapGradient()
            val structuralService = injector.getInstance(StructuralService::class.java)
            // The sample's own directory is the only source root analysed; the cache built from
            // the result carries the versionId used in the query below.
            val cache = structuralService.prepareGradientCache(
                    structuralService.analyze("sample", "bank", listOf(source.parentFile.path)))
            woven.mkdirs()
            File(woven, "gcache.json").writeText(Gson().toJson(cache))

            // javac, then ajc with the compiled classes on the in-path and gradient-runtime on the aspect path
            assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                    "-proc:none", "-cp", classPath, "-d", classes.path, source.path))
            val messages = MessageHandler()
            // The code-source location of Monitor, the gradient-runtime classes, is given to ajc
            // as the aspect path.
            val aspects = File(Monitor::class.java.protectionDomain.codeSource.location.toURI())
            Main().run(arrayOf("-inpath", classes.path, "-aspectpath", aspects.path, "-classpath", classPath,
                    "-d", woven.path, "-source", "1.8", "-target", "1.8"), messages)
            // With orGreater true, numMessages counts errors and anything more severe; the
            // collected messages become the failure text.
            assertEquals(messages.toString(), 0, messages.numMessages(IMessage.ERROR, true))

            // The woven output comes first on the child's classpath; the child's output goes to
            // run.log, which becomes the failure text if the exit value is not 0.
            val run = ProcessBuilder(File(System.getProperty("java.home"), "bin/java").path,
                    "-Dgradient.neo4j.port=${stores.neo4jPort}", "-Dgradient.mongo.port=${stores.mongoPort}",
                    "-cp", woven.path + File.pathSeparator + classPath, "sample.Sample")
                    .redirectErrorStream(true).redirectOutput(File(work, "run.log")).start()
            // waitFor returns false once two minutes pass, failing the test instead of hanging.
            assertTrue(run.waitFor(2, TimeUnit.MINUTES))
            assertEquals(File(work, "run.log").readText(), 0, run.exitValue())

            // The run is linked to the version, and its collection holds the observations
            val collectionId = injector.getInstance(QueryDao::class.java).query(
                    "MATCH (:Version {id: \$versionId})-[:observed]->(d:Dynamics) RETURN d.collectionId AS id",
                    mapOf("versionId" to cache.versionId)).single()["id"] as String
            // The collection lives in the dynamic-analysis database under the id found in the
            // graph.
            val observations = MongoClient("localhost", stores.mongoPort).use {
                it.getDatabase("dynamic-analysis").getCollection(collectionId).find().toList()
            }

            // Reduces an observation to its (type, value) pairs in stored order.
            fun valuesOf(observation: Document) =
                    observation.getList("values", Document::class.java).map { it["type"] to it["value"] }
            fun values(type: String, observee: String) = observations
                    .filter { it["type"] == type && it["observeeName"] == observee }.map(::valuesOf)

            // Observee names spell the parameter int as java.lang.Integer.
            val account = "sample.Account#Account(java.lang.String)"
            val deposit = "sample.Account#deposit(java.lang.Integer, java.lang.String)"
            // Bob's constructor call is the only CALL whose sole value is the text bob; its
            // objectId is the id later written into partner.
            val bob = observations.single { it["type"] == "CALL" && valuesOf(it) == listOf("TEXT" to "bob") }
            // Constructor calls follow main's order: alice first, then bob, built as the argument
            // of link.
            assertEquals(listOf(listOf("TEXT" to "alice"), listOf("TEXT" to "bob")), values("CALL", account))
            assertEquals(listOf(listOf("NUMBER" to 5, "TEXT" to "gift")), values("CALL", deposit))
            assertEquals(listOf(listOf("NUMBER" to 5)), values("RETURN", deposit))
            // deposit reads balance twice: 0 in balance + amount, then 5 for the return after the
            // write.
            assertEquals(listOf(listOf("NUMBER" to 0), listOf("NUMBER" to 5)), values("READ", "sample.Account#balance"))
            assertEquals(listOf(listOf("REFERENCE" to bob["objectId"])), values("WRITE", "sample.Account#partner"))
            // A void return is recorded as NONE with the text void.
            assertEquals(listOf(listOf("NONE" to "void")), values("RETURN", "sample.Account#link(sample.Account)"))
            work.deleteRecursively()
        }
    }
}
