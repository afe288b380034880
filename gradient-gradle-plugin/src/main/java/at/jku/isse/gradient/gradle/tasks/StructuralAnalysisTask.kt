/*
 * Runs a Gradle task that analyzes source files against class files and writes the result as JSON
 * to one output file. Construction bootstraps a Gradient client, takes a StructuralService from
 * its injector, and skips the task when the backend is unreachable. The action calls the service's
 * analysis and cache preparation in turn, attaches the optional regex, then serializes the cache
 * with Gson.
 */
package at.jku.isse.gradient.gradle.tasks

import at.jku.isse.gradient.Gradient
import at.jku.isse.gradient.model.StructuralCache
import at.jku.isse.gradient.service.StructuralService

import com.google.gson.Gson

import java.io.File
import java.io.FileWriter

import javax.inject.Inject

import org.gradle.api.DefaultTask
import org.gradle.api.Task
import org.gradle.api.file.FileCollection
import org.gradle.api.provider.Property
import org.gradle.api.specs.Spec
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

open class StructuralAnalysisTask @Inject constructor(
    @Input
    private val groupName: Property<String>,
    @Input
    private val projectName: Property<String>,
    @Input
    private val gradientModelRegex: Property<String>,
    @InputFiles
    val inputFiles: FileCollection,
    @InputFiles
    val classFiles: FileCollection,
    @OutputFile
    val structuralCacheFile: File
) : DefaultTask() {

    private val gradient: Gradient = Gradient()
    private val structuralService: StructuralService

    init {
        this.group = "analysis"
        this.description = "Executes the Gradient structural analysis and sets the information to the Gradient Server"

        logger.debug("Bootstrapping gradient client.")

        // Bootstrapping runs when the task object is created, so it happens even if the onlyIf
        // check later skips the task.
        val injector = gradient.bootstrapGradient()
        structuralService = injector.getInstance(StructuralService::class.java)

        // The task only runs while the Gradient backend is reachable.
        this.setOnlyIf(object : Spec<Task> {
            override fun isSatisfiedBy(task: Task): Boolean {
                return gradient.gradientBackendAvailable()
            }
        })
    }

    private fun executeAnalysis(): StructuralCache {
        // An empty input collection fails the task before the service is called.
        if (inputFiles.isEmpty) {
            throw IllegalArgumentException("Expected non-empty input files.")
        }
        val inputPaths = inputFiles.map { it.absolutePath }
        val classPaths = classFiles.map { it.absolutePath }
        logger.debug("Staring the structural analysis: ${inputPaths.size} source files")
        // A present regex "x" becomes listOf("x"), and an absent one becomes an empty list; the
        // cache keeps the raw value, null when absent.
        val additionalGradientModelRegex = if (gradientModelRegex.isPresent) listOf(gradientModelRegex.get()) else emptyList()
        val structuralModel = structuralService.analyze(
            groupName.get(), projectName.get(),
            inputPaths, classPaths, additionalGradientModelRegex
        )
        val cache = structuralService.prepareStructuralCache(structuralModel)
        cache.additionalGradientModelRegex = gradientModelRegex.getOrNull()
        return cache
    }

    @TaskAction
    fun analyze() {
        val structuralCache = executeAnalysis()

        logger.debug("Writing structural cache.")
        // FileWriter replaces any existing file, and use closes it even if serialization throws.
        FileWriter(structuralCacheFile).use { writer ->
            val gson = Gson()
            gson.toJson(structuralCache, writer)
        }
    }
}
