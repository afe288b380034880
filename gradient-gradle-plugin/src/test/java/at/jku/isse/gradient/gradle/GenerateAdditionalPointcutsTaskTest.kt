/*
 * Checks that generateAdditionalPointcuts turns the includes pattern into a generated aspect
 * source under src/main/java and writes nothing when the pattern is unset or blank.
 */
package at.jku.isse.gradient.gradle

import java.io.File

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GenerateAdditionalPointcutsTaskTest {

    private fun aspectFile(project: org.gradle.api.Project) =
        File(project.projectDir, "src/main/java/at/jku/isse/gradient/monitoring/DynamicObservableWeaver.java")

    @Test
    fun writesTheAspectForThePattern() {
        val project = pluginProject(sampleSources, includes = "sample.Ledger")
        val task = project.tasks.getByName("generateAdditionalPointcuts")
        assertTrue(onlyIf(task))
        execute(task)
        val aspect = aspectFile(project).readText()
        // The pattern is appended to a type pattern that excludes interfaces and enums.
        assertTrue(aspect, aspect.contains("value = \"!is(InterfaceType) && !is(EnumType) && sample.Ledger\""))
        assertTrue(aspect, aspect.contains("defaultImpl = __TimeBased_Gradient_Observable__.class"))
    }

    @Test
    fun doesNothingWhenIncludesIsUnsetOrBlank() {
        assertFalse(onlyIf(pluginProject(sampleSources).tasks.getByName("generateAdditionalPointcuts")))

        val blank = pluginProject(sampleSources, includes = "  ")
        // execute bypasses onlyIf, so this checks that the action itself writes no file for a
        // blank pattern.
        execute(blank.tasks.getByName("generateAdditionalPointcuts"))
        assertFalse(aspectFile(blank).exists())
    }
}
