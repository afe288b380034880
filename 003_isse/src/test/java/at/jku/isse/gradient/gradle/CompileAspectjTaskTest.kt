package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.runtime.__Gradient_Observable__

import java.net.URLClassLoader

import org.gradle.api.logging.LogLevel
import org.gradle.api.tasks.compile.JavaCompile
import org.gradle.internal.logging.events.LogEvent
import org.gradle.internal.logging.slf4j.OutputEventListenerBackedLoggerContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.slf4j.LoggerFactory

class CompileAspectjTaskTest {

    @Test
    fun weavesTheAnnotatedAndTheIncludedClasses() {
        val project = pluginProject(sampleSources, includes = "sample.Ledger")
        listOf("generateAdditionalPointcuts", "compileJava", "compileAspectj").forEach { execute(project.tasks.getByName(it)) }

        val classes = (project.tasks.getByName("compileJava") as JavaCompile).destinationDir
        val classpath = listOf(classes) + project.configurations.getByName("runtimeClasspath").files
        URLClassLoader(classpath.map { it.toURI().toURL() }.toTypedArray(), null).use { loader ->
            val observable = loader.loadClass(__Gradient_Observable__::class.java.name)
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
        logging.setOutputEventListener { event ->
            if (event is LogEvent && event.logLevel == LogLevel.WARN) warnings.add(event.message)
            console.onOutput(event)
        }
        try {
            execute(project.tasks.getByName("compileAspectj"))
        } finally {
            logging.setOutputEventListener(console)
        }
        assertEquals(listOf("Skipping aspectj compilation as neither class files not source files are available to compile."), warnings)
        assertFalse((project.tasks.getByName("compileJava") as JavaCompile).destinationDir.exists())
    }
}
