/*
 * Gradle task that weaves aspects into compiled bytecode by driving the AspectJ compiler's Ant
 * task. The plugin fills its five file collections at configuration time. When the task runs,
 * compile() passes each existing entry of the four input collections to the matching AjcTask
 * setting, passes each destination directory to the destination setting, and then executes ajc.
 * Entries missing on disk are skipped, so an absent aspect source directory never reaches ajc. A
 * BuildException from ajc is rethrown as a GradleException.
 */
package at.jku.isse.psma.gradient.gradle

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

open class CompileAspectj : DefaultTask() {

    @InputFiles
    var sourceRoots: ConfigurableFileCollection = project.files()

    @InputFiles
    var inputPaths: ConfigurableFileCollection = project.files()

    @InputFiles
    var aspectPaths: ConfigurableFileCollection = project.files()

    @InputFiles
    var classPaths: ConfigurableFileCollection = project.files()

    /**
     * Declared as output directories so Gradle tracks them for up-to-date checks; the plugin
     * points this at compileJava's output directory.
     */
    @OutputDirectories
    var destinationDirectories: ConfigurableFileCollection = project.files()

    init {
        description = "Weaves the aspects into the Bytecode using the Aspectj compiler."
    }

    companion object {
        private val exists: (File) -> Boolean = { it.exists() }
    }

    @TaskAction
    fun compile() {
        logger.info("Compiling with ajc.")

        logger.debug("Configuring aspectj ant task.")
        val ajcTask = AjcTask().apply {

            sourceRoots.filter(exists)
                    .forEach { setSourceRoots(Path(project, it.path)) }

            inputPaths.filter(exists)
                    .forEach { setInpath(Path(project, it.path)) }

            aspectPaths.filter(exists)
                    .forEach { setAspectpath(Path(project, it.path)) }

            classPaths.filter(exists)
                    .forEach { setClasspath(Path(project, it.path)) }

            destinationDirectories.forEach<File> { setDestdir(it) }
        }

        // A BuildException from ajc fails the task.
        try {
            logger.debug("Starting compiliation")
            ajcTask.execute()
            logger.debug("Finished compiliation")
        } catch (ex: BuildException){
            throw GradleException("Compiling the sources with the aspectj compiler failed: ${ex.message}", ex)
        }

    }

}
