package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.runtime.__Gradient_Observable__

import java.net.URLClassLoader

import org.gradle.api.tasks.compile.JavaCompile
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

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
    fun skipsWhenNothingIsCompiled() {
        val project = pluginProject(sampleSources)
        execute(project.tasks.getByName("compileAspectj"))
        assertFalse((project.tasks.getByName("compileJava") as JavaCompile).destinationDir.exists())
    }
}
