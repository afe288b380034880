/*
 * Drives a full build of the sample project inside one JVM: stores start on free ports, the plugin
 * is applied, four tasks run through runTask, and the results are printed from Neo4j, MongoDB and
 * the generated files. sampleProject gives each build a freshly copied directory. printWoven loads
 * the compiled classes in an isolated class loader and returns the classpath used to launch
 * sample.Main as a child process. The same session then serves a second project built with the
 * older plugin class, so the second version listing also shows the first one's versions. Any
 * exception sets the exit code to 1, and the stores are closed before the process exits.
 */
package at.jku.isse.gradient.gradle.example

import at.jku.isse.gradient.gradle.Conventions
import at.jku.isse.gradient.gradle.GradientExtension
import at.jku.isse.gradient.stubs.GradientStores

import com.mongodb.MongoClient

import java.io.File
import java.net.URLClassLoader

import kotlin.system.exitProcess

import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.internal.TaskInternal
import org.gradle.api.internal.TaskOutputsInternal
import org.gradle.api.internal.project.ProjectInternal
import org.gradle.api.internal.tasks.TaskPropertyUtils
import org.gradle.api.internal.tasks.properties.OutputFilePropertyType
import org.gradle.api.internal.tasks.properties.PropertyValue
import org.gradle.api.internal.tasks.properties.PropertyVisitor
import org.gradle.api.internal.tasks.properties.PropertyWalker
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.testfixtures.ProjectBuilder
import org.bson.Document
import org.neo4j.driver.v1.Config
import org.neo4j.driver.v1.GraphDatabase
import org.neo4j.driver.v1.Session

/**
 * Does the host's part for the Gradient plugin and no more: builds the sample Java project with
 * Gradle's ProjectBuilder, declares mavenLocal() (where `mvn install` put the plugin's parts),
 * applies the plugin by its id and runs the tasks' actions in their dependency order against the
 * stand-in stores; then runs the woven sample with the runtime classpath that Gradle resolved.
 */
fun main() {
    // ProjectBuilder's classpath holds no Gradle distribution: the empty module manifests in
    // gradle.host let Gradle's own JavaCompile run in-process
    System.getProperty("gradle.host")?.let { host ->
        val jars = File(host).listFiles { file -> file.name.endsWith(".jar") }!!.joinToString(File.pathSeparator)
        // Only the system property changes, so code that later reads java.class.path sees the
        // jars. The running class loader is left as it is. If host is not a directory, listFiles
        // returns null and the !! throws.
        System.setProperty("java.class.path", System.getProperty("java.class.path") + File.pathSeparator + jars)
    }
    // Without the property, the work directory is target, relative to the current directory.
    val work = File(System.getProperty("work.dir", "target"))
    System.setProperty("gradient.structural.properties", File(work, "structural.properties").path)
    // The stores start before the try, so a failure here is not caught below and never reaches the
    // finally.
    val stores = GradientStores.startOnFreePorts()
    var exitCode = 0
    try {
        val project = sampleProject(File(work, "sample-project"))
        project.pluginManager.apply("at.jku.isse.gradient")
        // getByType finds the extension only because sampleProject applied java first, so the
        // plugin's withType callback already ran inside apply.
        project.extensions.getByType(GradientExtension::class.java).includes.set("sample.Ledger")
        // Set as an extra property on the project, the way a build script would set it with ext.
        project.extensions.extraProperties["gTags"] = "example,host"

        // runTask ignores dependsOn and finalizedBy, so this list alone decides which tasks run
        // and in what order.
        listOf("generateAdditionalPointcuts", "compileJava", "compileAspectj", "codeAnalysis")
            .forEach { runTask(project.tasks.getByName(it)) }

        // readText throws if the generator did not write this file.
        val generated = project.file("src/main/java/at/jku/isse/gradient/monitoring/DynamicObservableWeaver.java")
        println("== generateAdditionalPointcuts wrote ${generated.relativeTo(project.projectDir)}:\n${generated.readText()}")

        // The returned files serve below as the classpath of the child process.
        val runtimeClasspath = printWoven(project, "sample.Account", "sample.Ledger", "sample.Main")

        // Both the driver and the session are closed by use when this block ends, even when it
        // throws.
        GraphDatabase.driver("bolt://localhost:${stores.neo4jPort}", Config.build().withoutEncryption().toConfig()).use { neo4j ->
            neo4j.session().use { session ->
                println("== codeAnalysis stored:")
                printVersions(session)
                println("== gcache.json: ${project.file("src/main/resources/gcache.json").readText()}")

                println("== the woven sample, run with the runtime classpath that Gradle resolved:")
                val java = File(System.getProperty("java.home"), "bin/java").path
                // The child process gets the store ports as system properties and runs in the
                // project directory. It shares this process's console, and waitFor blocks until it
                // ends.
                val exit = ProcessBuilder(java, "-cp", runtimeClasspath.joinToString(File.pathSeparator),
                    "-Dgradient.neo4j.port=${stores.neo4jPort}", "-Dgradient.mongo.port=${stores.mongoPort}", "sample.Main")
                    .directory(project.projectDir).inheritIO().start().waitFor()
                // The child's exit code is only printed and does not change exitCode.
                println("  exit code $exit")

                println("== observations:")
                MongoClient("localhost", stores.mongoPort).use { mongo ->
                    val database = mongo.getDatabase("dynamic-analysis")
                    database.listCollectionNames().forEach { collection ->
                        println("  collection $collection:")
                        database.getCollection(collection).find().forEach { observation ->
                            val values = observation.getList("values", Document::class.java).map { "${it["type"]} ${it["value"]}" }
                            println("    ${observation["type"]} ${observation["observeeName"]} $values")
                        }
                    }
                }
                // Each Dynamics node linked to a version gives one line, pairing its collection id
                // with that version.
                session.run("MATCH (v:Version)-[:observed]->(d:Dynamics) RETURN v.id AS version, d.collectionId AS collection").list().forEach {
                    println("== run ${it["collection"].asString()} is linked to version ${it["version"].asString()}")
                }

                // the older plugin, applied by class, on the same engine; its build script names the aspects
                println("== the older plugin:")
                // A separate directory keeps the older build from overwriting the first one's
                // files.
                val older = sampleProject(File(work, "sample-project-older"))
                older.pluginManager.apply(at.jku.isse.psma.gradient.gradle.GradientGradlePlugin::class.java)
                older.extensions.getByType(at.jku.isse.psma.gradient.gradle.GradientExtension::class.java).apply {
                    groupName.set("at.jku.isse.example")
                    projectName.set("sample-older")
                }
                older.dependencies.add("aspect", Conventions.dependencyGradientAspects)
                older.dependencies.add("implementation", Conventions.dependencyGradientAspects)
                // structuralAnalysis stands in the place codeAnalysis held in the first build, and
                // the build task it finalizes never runs here.
                listOf("compileJava", "compileAspectj", "structuralAnalysis").forEach { runTask(older.tasks.getByName(it)) }
                printWoven(older, "sample.Account", "sample.Ledger")
                println("== structuralAnalysis stored:")
                // The query covers every Project node, so the versions from the first build are
                // listed again.
                printVersions(session)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        // The failure is printed, and the process exits with 1 after the finally closes the
        // stores.
        exitCode = 1
    } finally {
        stores.close()
    }
    // Gradle's build operation threads are no daemons
    exitProcess(exitCode)
}

/** Prints the interfaces of the compiled classes; answers the runtime classpath that Gradle resolved. */
fun printWoven(project: Project, vararg names: String): List<File> {
    // compileAspectj writes its output back into this directory, so the classes loaded from it are
    // the woven ones.
    val classes = (project.tasks.getByName("compileJava") as JavaCompile).destinationDir
    // Compiled classes come first, then resources such as gcache.json, then the dependencies
    // Gradle resolves from the runtimeClasspath configuration.
    val runtimeClasspath = listOf(classes, project.file("src/main/resources")) +
        project.configurations.getByName("runtimeClasspath").files
    // A null parent means classes not on this classpath come only from the bootstrap loader, so
    // the host's copies of the sample classes are never used.
    URLClassLoader(runtimeClasspath.map { it.toURI().toURL() }.toTypedArray(), null).use { loader ->
        println("== compileAspectj wove:")
        // Passing false loads each class without running its static initializers. The printed list
        // holds only the interfaces the class itself declares, including any that weaving added.
        names.forEach { name -> println("  $name implements ${Class.forName(name, false, loader).interfaces.map { it.name }}") }
    }
    return runtimeClasspath
}

/**
 * OPTIONAL MATCH keeps a version without contained nodes in the listing with a count of 0.
 * count(e) is grouped by project, version and tags.
 */
fun printVersions(session: Session) =
    session.run("MATCH (p:Project)-[:contains]->(v:Version) OPTIONAL MATCH (v)-[:contains]->(e) " +
        "RETURN p.canonicalName AS project, v.id AS version, v.tags AS tags, count(e) AS entities").list().forEach {
        println("  project ${it["project"].asString()} version ${it["version"].asString()} tags ${it["tags"].asList()} with ${it["entities"].asLong()} entities")
    }

/** A fresh copy of the sample project, as Gradle sees it once its build script applied `java`. */
fun sampleProject(directory: File): Project {
    // Deleting the earlier copy first keeps outputs of a previous run from reaching this build.
    directory.deleteRecursively()
    // The source directory defaults to sample, relative to the current directory.
    File(System.getProperty("sample.dir", "sample")).copyRecursively(directory)
    return ProjectBuilder.builder().withProjectDir(directory).withName("sample").build().also {
        it.group = "at.jku.isse.example"
        it.pluginManager.apply("java")
        it.repositories.mavenLocal()
    }
}

/**
 * Runs a task's actions as Gradle's executer would: when its onlyIf holds, after making the
 * directories of its outputs.
 */
fun runTask(task: Task) {
    // Only compile tasks get this setup. Every other task runs unchanged.
    if (task is JavaCompile) {
        // no task history in ProjectBuilder: a full compilation, with nothing to clean up
        task.options.isIncremental = false
        (task.outputs as TaskOutputsInternal).setPreviousOutputFiles(task.project.files())
    }
    // When onlyIf fails, no output directories are made and no action runs.
    if ((task as TaskInternal).onlyIf.isSatisfiedBy(task)) {
        println("> Task :${task.name}")
        val walker = (task.project as ProjectInternal).services.get(PropertyWalker::class.java)
        TaskPropertyUtils.visitProperties(walker, task, object : PropertyVisitor.Adapter() {
            // For a FILE output, its parent directory is created. For a DIRECTORY output, the
            // directory itself is created. For any other output type, every resolved entry is
            // created as a directory.
            override fun visitOutputFileProperty(name: String, optional: Boolean, value: PropertyValue, type: OutputFilePropertyType) {
                when (type) {
                    OutputFilePropertyType.FILE -> task.project.file(value.call()).parentFile.mkdirs()
                    OutputFilePropertyType.DIRECTORY -> task.project.file(value.call()).mkdirs()
                    else -> task.project.files(value.call()).forEach { it.mkdirs() }
                }
            }
        })
        // Actions run in their declared order on this thread, with no up-to-date check, so each
        // call to runTask repeats the whole work.
        task.actions.forEach { it.execute(task) }
    } else {
        println("> Task :${task.name} SKIPPED")
    }
}
