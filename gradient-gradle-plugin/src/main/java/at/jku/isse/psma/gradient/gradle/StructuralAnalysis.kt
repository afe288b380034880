/*
 * Defines a Gradle task that builds an injector with bootstrapGradient, injects its
 * StructuralService into itself, then hands the group name, project name and absolute input paths
 * to that service.
 */
package at.jku.isse.psma.gradient.gradle

import at.jku.isse.psma.gradient.bootstrapGradient
import at.jku.isse.psma.gradient.service.StructuralService

import com.google.inject.Inject
import com.google.inject.Injector

import org.gradle.api.DefaultTask
import org.gradle.api.file.FileCollection
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.Internal
import org.gradle.api.tasks.TaskAction
import org.gradle.tooling.BuildException

open class StructuralAnalysis @javax.inject.Inject constructor(
    @Input val groupName: Property<String>,
    @Input val projectName: Property<String>,
    @InputFiles val inputFiles: FileCollection
) : DefaultTask() {

    /**
     * Filled by injectMembers in setupGradient; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    @Internal
    private lateinit var structuralService: StructuralService

    init {
        group = "analysis"
        description = "Executes the Gradient structural analysis and sets the information to the Gradient Server"
    }

    private fun setupGradient() {
        logger.debug("Bootstrapping gradient client.")
        try {
            val injector: Injector = bootstrapGradient()
            injector.injectMembers(this)
        } catch (e: Exception) {
            // Any bootstrap or injection failure becomes a BuildException, failing the task with
            // this message and the cause attached.
            throw BuildException("Error during bootstrapping the gradient client library", e)
        }
    }

    @TaskAction
    fun analyze() {
        setupGradient()
        // This check only runs when the JVM has assertions enabled.
        assert(inputFiles.isEmpty.not()) { "Expected non-empty input files." }
        val inputPaths = inputFiles.map { it.absolutePath }
        // Property.get throws if either property has no value.
        structuralService.analyze(groupName.get(), projectName.get(), inputPaths)
    }

}
