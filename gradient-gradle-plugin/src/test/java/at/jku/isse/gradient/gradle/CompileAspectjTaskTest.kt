/*
 * Checks aspectj weaving through four entry points: the plugin applied by id, the task class
 * created directly, a CompileAspectj task configured by hand, and the plugin class from the
 * at.jku.isse.psma package. Successful weaving is proved by loading the woven classes in an
 * isolated class loader. Failures are provoked with a source that does not compile and must
 * surface as GradleException. One case captures Gradle's warn log to confirm that compileAspectj
 * skips when compileJava has produced no classes.
 */
package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.gradle.tasks.CompileAspectjTask
import at.jku.isse.gradient.runtime.__Gradient_Observable__

import java.io.File
import java.net.URLClassLoader
import java.nio.file.Files

import org.gradle.api.GradleException
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.api.logging.LogLevel
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.internal.logging.events.LogEvent
import org.gradle.internal.logging.slf4j.OutputEventListenerBackedLoggerContext
import org.gradle.testfixtures.ProjectBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.slf4j.LoggerFactory

class CompileAspectjTaskTest {

    @Test
    fun weavesTheAnnotatedAndTheIncludedClasses() {
        val project = pluginProject(sampleSources, includes = "sample.Ledger")
        // execute runs only a task's own actions, not its dependencies, so the tasks are run by
        // hand in this order: pointcuts generated, classes compiled, then woven.
        listOf("generateAdditionalPointcuts", "compileJava", "compileAspectj").forEach { execute(project.tasks.getByName(it)) }

        val classes = (project.tasks.getByName("compileJava") as JavaCompile).destinationDir
        val classpath = listOf(classes) + project.configurations.getByName("runtimeClasspath").files
        // A null parent keeps the project classes and the interface in this one loader, so
        // isAssignableFrom compares types from the same loader rather than the copy the test
        // itself was loaded with.
        URLClassLoader(classpath.map { it.toURI().toURL() }.toTypedArray(), null).use { loader ->
            val observable = loader.loadClass(__Gradient_Observable__::class.java.name)
            // Account is woven through its @GradientModel annotation, Ledger only through the
            // includes pattern.
            assertTrue(observable.isAssignableFrom(loader.loadClass("sample.Account")))
            assertTrue(observable.isAssignableFrom(loader.loadClass("sample.Ledger")))
        }
    }

    @Test
    fun skipsWithAWarningWhenNothingIsCompiled() {
        val project = pluginProject(sampleSources)
        val warnings = mutableListOf<String>()
        val logging = LoggerFactory.getILoggerFactory() as OutputEventListenerBackedLoggerContext
        val console = logging.outputEventListener
        // Collects warnings while still forwarding every event to the console; restored in finally
        // so later tests log normally.
        logging.setOutputEventListener { event ->
            if (event is LogEvent && event.logLevel == LogLevel.WARN) warnings.add(event.message)
            console.onOutput(event)
        }
        try {
            execute(project.tasks.getByName("compileAspectj"))
        } finally {
            logging.setOutputEventListener(console)
        }
        // Exactly one warning, with this text, is expected.
        assertEquals(listOf("Skipping aspectj compilation as neither class files not source files are available to compile."), warnings)
        // compileJava never ran, so its destination directory was never created and there was
        // nothing to weave.
        assertFalse((project.tasks.getByName("compileJava") as JavaCompile).destinationDir.exists())
    }

    @Test
    fun failsWhenAjcFails() {
        val project = pluginProject(emptyMap())
        // Arguments are passed positionally: the broken source root, two empty file collections,
        // the aspectj configuration and build/woven as output.
        val task = project.tasks.create("weave", CompileAspectjTask::class.java, project.files(brokenSource(project)), project.files(),
            project.files(), project.configurations.getByName(Conventions.CONFIGURATION_ASPECTJ), project.files("build/woven"))
        assertFails(task)
    }

    @Test
    fun unregisteredTaskFailsWhenAjcFails() {
        val project = pluginProject(emptyMap())
        assertFails(project.tasks.create("weave", CompileAspectj::class.java).apply {
            sourceRoots.from(brokenSource(project))
            destinationDirectories.from("build/woven")
        })
    }

    @Test
    fun olderPluginFailsWhenAjcFails() {
        val project = olderPluginProject()
        brokenSource(project)
        assertFails(project.tasks.getByName("compileAspectj"))
    }

    @Test
    fun olderPluginTakesTheAspectsDeclaredAfterApply() {
        val project = olderPluginProject()
        val aspects = project.file("aspects.jar")
        project.dependencies.add("aspect", project.files(aspects))
        // The dependency is added after apply, so this passes only if aspectPaths reads the
        // configuration when queried; the jar need not exist because the collection just lists it.
        assertEquals(setOf(aspects), (project.tasks.getByName("compileAspectj") as at.jku.isse.psma.gradient.gradle.CompileAspectj).aspectPaths.files)
    }

    private fun olderPluginProject() = ProjectBuilder.builder().withProjectDir(Files.createTempDirectory("gradient-plugin").toFile()).build().also {
        it.pluginManager.apply("java")
        it.pluginManager.apply(at.jku.isse.psma.gradient.gradle.GradientGradlePlugin::class.java)
    }

    /** The older plugin's aspect source root, holding a source that does not compile. */
    private fun brokenSource(project: Project) = project.file("src/main/aspectj").also {
        // missing() is not defined, so compilation reports an error.
        File(it, "Broken.java").apply { parentFile.mkdirs() }.writeText("class Broken { int size() { return missing(); } }")
    }

    private fun assertFails(task: Task) {
        val failure = runCatching { execute(task) }.exceptionOrNull()
        // The failure is the assertion message; null means the task did not fail at all.
        assertTrue("$failure", failure is GradleException)
    }
}
