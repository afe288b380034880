package at.jku.isse.gradient.gradle

import java.io.File

import org.apache.tools.ant.BuildException
import org.apache.tools.ant.types.Path
import org.aspectj.tools.ant.taskdefs.AjcTask
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.file.ConfigurableFileCollection
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.OutputDirectories
import org.gradle.api.tasks.TaskAction

/**
 * This task compiles the bytecode with aspectj.
 *
 * @property inputPaths the paths that are weaved upon sourceRoots
 * @property aspectPaths the paths that are weaved into inputPaths
 * @property classPaths the paths used as dependencies
 * @property destinationDirectories the output directories to put in the compiled files
 */
open class CompileAspectj : DefaultTask() {

    @SuppressWarnings("unused")
    @InputFiles
    var sourceRoots: ConfigurableFileCollection = project.files()

    @SuppressWarnings("unused")
    @InputFiles
    var inputPaths: ConfigurableFileCollection = project.files()

    @SuppressWarnings("unused")
    @InputFiles
    var aspectPaths: ConfigurableFileCollection = project.files()

    @SuppressWarnings("unused")
    @InputFiles
    var classPaths: ConfigurableFileCollection = project.files()

    @SuppressWarnings("unused")
    @OutputDirectories
    var destinationDirectories: ConfigurableFileCollection = project.files()

    companion object {

        /**
         * Filtering method for files to check whether they exist or not.
         */
        private val exists = { it: File -> it.exists() }
    }

    init {
        description = "Weaves the aspects into the Bytecode using the Aspectj compiler."
    }

    /**
     * All input file collections are checked, whether they exist or not, and only
     * existing files are handed to the compiler.
     */
    @TaskAction
    fun compile() {
        logger.info("Compiling with ajc.")
        logger.debug("Configuring aspectj ant task.")
        logger.debug("sourceRoots " + sourceRoots.files)
        logger.debug("inputPaths " + inputPaths.files)
        logger.debug("aspectPaths " + aspectPaths.files)
        logger.debug("classpaths " + classPaths.files)
        logger.debug("destinationDirectories " + destinationDirectories.files)

        // A fresh ant task per run keeps settings from one execution out of the next.
        val ajc = AjcTask()
        // Source and target level are fixed at 1.8 regardless of the project's Java settings.
        ajc.setSource(Conventions.JAVA_SOURCE_COMPATIBILITY)
        ajc.setTarget(Conventions.JAVA_TARGET_COMPATIBILITY)

        // Each forEach calls the setter once per existing file, so files that don't exist are
        // never handed to ajc; an empty collection leaves that option unset.
        sourceRoots.filter(exists).forEach { ajc.setSourceRoots(Path(ajc.project, it.path)) }
        inputPaths.filter(exists).forEach { ajc.setInpath(Path(ajc.project, it.path)) }
        aspectPaths.filter(exists).forEach { ajc.setAspectpath(Path(ajc.project, it.path)) }
        classPaths.filter(exists).forEach { ajc.setClasspath(Path(ajc.project, it.path)) }
        // Every directory is passed to setDestdir in turn without filtering, so it isn't dropped
        // when it doesn't exist yet.
        destinationDirectories.forEach { ajc.setDestdir(it) }

        try {
            logger.debug("Starting compilation")
            ajc.execute()
            logger.debug("Finished compilation")
        } catch (ex: BuildException) {
            // A compiler failure fails the task, so dependent tasks don't run on unwoven output.
            throw GradleException("Compiling the sources with the aspectj compiler failed: ${ex.message}", ex)
        }
    }
}
