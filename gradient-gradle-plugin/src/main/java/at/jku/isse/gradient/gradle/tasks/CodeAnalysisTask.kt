/*
 * Runs a code analysis over a project's source and class files through a CodeService obtained from
 * the Gradient bootstrap, then writes the resulting StructuralCache as JSON to the declared output
 * file. Bootstrapping and the onlyIf check are set up when the task is constructed, so the action
 * is skipped entirely when gradientBackendAvailable returns false. At execution, tags from the
 * gTags project property are appended to the tags property first, because executeAnalysis reads
 * tags.get() afterwards.
 */
package at.jku.isse.gradient.gradle.tasks

import at.jku.isse.gradient.Gradient
import at.jku.isse.gradient.model.StructuralCache
import at.jku.isse.gradient.service.CodeService
import com.google.gson.Gson
import java.io.File
import java.io.FileWriter
import javax.inject.Inject
import org.gradle.api.DefaultTask
import org.gradle.api.file.FileCollection
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property
import org.gradle.api.tasks.Input
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputFile
import org.gradle.api.tasks.TaskAction

open class CodeAnalysisTask @Inject constructor(
    @Input
    private val groupName: Property<String>,

    @Input
    private val projectName: Property<String>,

    @Input
    private val gradientModelRegex: Property<String>,

    @Input
    private val tags: ListProperty<String>,

    @InputFiles
    val inputFiles: FileCollection,

    @InputFiles
    val classFiles: FileCollection,

    @OutputFile
    val gradientCache: File

) : DefaultTask() {

    private val gradient = Gradient()

    /**
     * Assigned once in init from the injector that bootstrapGradient returns.
     */
    private val codeService: CodeService

    init {
        group = "analysis"
        description = "Executes the Gradient code analysis and sets the information to the Gradient Server"

        logger.debug("Bootstrapping gradient client.")
        val injector = gradient.bootstrapGradient()
        codeService = injector.getInstance(CodeService::class.java)

        // only execute if we have a gradient backend
        setOnlyIf {
            gradient.gradientBackendAvailable()
        }
    }

    private fun executeAnalysis(): StructuralCache {
        // require throws IllegalArgumentException, failing the task when the source collection is
        // empty; the class file collection may be empty.
        require(!inputFiles.isEmpty) {
            "Expected non-empty input files."
        }

        // collect all the Java source files for the analysis
        val inputPaths = inputFiles.map { it.absolutePath }
        val classPaths = classFiles.map { it.absolutePath }

        // execute the code analysis commands
        logger.debug("Staring the code analysis: ${inputPaths.size} source files")

        // An absent regex gives an empty list; a present regex gives a one-element list.
        val additionalGradientModelRegex =
            if (gradientModelRegex.isPresent) listOf(gradientModelRegex.get()) else listOf()

        val codeModel = codeService.analyze(
            groupName.get(), projectName.get(), inputPaths, classPaths,
            additionalGradientModelRegex, tags.get()
        )

        // prepare the cache
        return codeService.prepareGradientCache(codeModel).apply {
            // Stores the raw regex on the cache, or null when the property is absent.
            this.additionalGradientModelRegex = gradientModelRegex.orNull
        }
    }

    private fun addDynamicTags() {
        if (project.hasProperty("gTags")) {
            val tagString = project.properties["gTags"] as String
            logger.debug("Adding dynamic tags to project: $tagString")
            // Splitting does not trim, so gTags=a, b yields the tags "a" and " b", and an empty
            // value adds one empty tag.
            tagString.split(",").forEach { tag -> tags.add(tag) }
        }
    }

    @TaskAction
    fun analyze() {
        addDynamicTags()

        executeAnalysis().also {
            logger.debug("Writing gradient cache.")
            // FileWriter truncates any existing cache file; use closes the writer even if
            // serialization throws.
            FileWriter(gradientCache).use { writer -> Gson().toJson(it, writer) }
        }
    }
}
