/*
 * Runs a structural analysis by passing the absolute paths of the task's input files, with the
 * group and project names, to a StructuralService taken from a bootstrapped Gradient injector. The
 * onlyIf spec skips the task unless the Gradient backend reports it is available. The service is
 * created lazily inside analyze, so bootstrapping happens only when the task actually executes.
 */
package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.Gradient
import at.jku.isse.gradient.service.StructuralService

import javax.inject.Inject

import org.gradle.api.DefaultTask
import org.gradle.api.Task
import org.gradle.api.file.FileCollection
import org.gradle.api.provider.Property
import org.gradle.api.specs.Spec
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.TaskAction

open class StructuralAnalysis @Inject constructor(@Input private val groupName: Property<String>, @Input private val projectName: Property<String>, @InputFiles private val inputFiles: FileCollection) : DefaultTask() {
    /**
     * The same client answers the availability check and performs the bootstrap.
     */
    private val gradientClient = Gradient()

    /**
     * A lazy val is only executed once when accessed for the first time.
     */
    private val structuralService by lazy {
        logger.debug("Bootstrapping gradient client.")

        val injector = gradientClient.bootstrapGradient()

        return@lazy injector.getInstance(StructuralService::class.java)
    }

    init {
        group = "analysis"
        description = "Executes the Gradient structural analysis and sets the information to the Gradient Server"
        setOnlyIf(object : Spec<Task> {
            override fun isSatisfiedBy(task: Task?): Boolean {
                return gradientClient.gradientBackendAvailable()
            }
        })
    }

    @SuppressWarnings("unused")
    @TaskAction
    fun analyze() {
        // This check runs before the lazy service is touched, so an empty collection fails without
        // bootstrapping.
        if (inputFiles.isEmpty) {
            throw IllegalArgumentException("Expected non-empty input files.")
        }
        val inputPaths = mutableListOf<String>()
        inputFiles.forEach {
            inputPaths.add(it.absolutePath)
        }
        // Property.get fails if either name has no value set.
        structuralService.analyze(groupName.get(), projectName.get(), inputPaths)
    }
}
