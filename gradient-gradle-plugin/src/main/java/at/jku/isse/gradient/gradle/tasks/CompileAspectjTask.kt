/*
 * Weaves aspects into bytecode by configuring and running the AspectJ Ant ajc task inside a Gradle
 * task action. It first checks whether any source directory or input path holds a regular file; if
 * none does, it only logs a warning. Otherwise it checks the classpath for the AspectJ runtime and
 * builds an Ant Project rooted at the Gradle project directory. It then passes ajc the existing
 * source, inpath, aspectpath and classpath entries plus the destination directories, runs it, and
 * turns a BuildException into a GradleException.
 */
package at.jku.isse.gradient.gradle.tasks

import at.jku.isse.gradient.gradle.Conventions
import java.io.File
import java.nio.file.Files
import javax.inject.Inject
import org.apache.tools.ant.BuildException
import org.apache.tools.ant.Project
import org.apache.tools.ant.types.Path
import org.aspectj.tools.ant.taskdefs.AjcTask
import org.gradle.api.DefaultTask
import org.gradle.api.GradleException
import org.gradle.api.file.FileCollection
import org.gradle.api.tasks.InputFiles
import org.gradle.api.tasks.TaskAction

@Suppress("UNUSED")
open class CompileAspectjTask @Inject constructor(

    @InputFiles
    val srcDir: FileCollection,

    @InputFiles
    val inputPaths: FileCollection,

    @InputFiles
    val aspectPaths: FileCollection,

    @InputFiles
    val classPaths: FileCollection,

    @InputFiles
    val destinationDirectories: FileCollection

) : DefaultTask() {
    init {
        description = "Weaves the aspects into the Bytecode using the Aspectj compiler."
    }

    @TaskAction
    fun compile() {
        // True only when some source directory or input path exists and holds at least one regular
        // file, searched recursively.
        val nonEmptyInputDirectories = (srcDir.files + inputPaths.files).any {
            // Missing entries are skipped before walking; use closes the stream from Files.walk,
            // and anyMatch stops at the first regular file.
            it.exists() && Files.walk(it.toPath()).use { paths ->
                paths.anyMatch { Files.isRegularFile(it) }
            }
        }

        if (nonEmptyInputDirectories) {
            // require AspectJ as runtime
            val aspectjRuntimePresent = classPaths.files.any { it.name.contains("aspectjrt") }
            // Kotlin assert only throws an AssertionError when the JVM runs with assertions
            // enabled.
            assert(aspectjRuntimePresent) {
                "Aspectj runtime not present"
            }

            logger.info("Compiling with ajc.")
            logger.debug("Configuring aspectj ant task.")
            logger.debug("srcDir ${srcDir.files}")
            logger.debug("inputPaths ${inputPaths.files}")
            logger.debug("aspectPaths ${aspectPaths.files}")
            logger.debug("classpaths ${classPaths.files}")
            logger.debug("destinationDirectories ${destinationDirectories.files}")

            val ajcTask = AjcTask().apply {
                // ajc needs an Ant Project; its baseDir makes relative paths resolve against the
                // Gradle project directory.
                project = Project().apply {
                    baseDir = this@CompileAspectjTask.project.projectDir
                }
            }

            ajcTask.apply {
                // TODO: get dynamically from project
                setSource(Conventions.JAVA_SOURCE_COMPATIBILITY)
                setTarget(Conventions.JAVA_TARGET_COMPATIBILITY)

                // Each existing entry is wrapped in an Ant Path bound to ajcTask's project.
                srcDir.filter(exists).forEach {
                    setSrcDir(Path(ajcTask.project, it.path))
                }

                inputPaths.filter(exists).forEach {
                    setInpath(Path(ajcTask.project, it.path))
                }

                aspectPaths.filter(exists).forEach {
                    setAspectpath(Path(ajcTask.project, it.path))
                }

                classPaths.filter(exists).forEach {
                    setClasspath(Path(ajcTask.project, it.path))
                }

                // Destination directories are passed without an existence filter, unlike the path
                // collections above.
                destinationDirectories.forEach {
                    setDestdir(it)
                }
            }

            try {
                logger.debug("Starting compilation")
                ajcTask.execute()
                logger.debug("Finished compilation")
            } catch (ex: BuildException) {
                throw GradleException("Compiling the sources with the aspectj compiler failed: ${ex.message}", ex)
            }
        } else {
            logger.warn("Skipping aspectj compilation as neither class files not source files are available to compile.")
        }
    }

    companion object {

        /**
         * Shared predicate used as the filter that drops collection entries absent on disk.
         */
        private val exists: (File) -> Boolean = { it.exists() }
    }
}
