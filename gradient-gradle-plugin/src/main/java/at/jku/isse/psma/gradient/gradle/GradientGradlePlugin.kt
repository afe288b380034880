/*
 * Gradle plugin that, once the Java plugin is present, adds AspectJ weaving and a structural
 * analysis step to the build. apply puts all setup in a withType callback, so nothing is
 * configured in projects without the Java plugin. The steps run in a fixed order because the
 * extension and the aspect configuration must exist before the task steps look them up. The aspect
 * weaving task finalizes compileJava, and the structural analysis task finalizes build.
 */
package at.jku.isse.psma.gradient.gradle

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.artifacts.Configuration
import org.gradle.api.logging.Logger
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.tasks.compile.AbstractCompile

open class GradientGradlePlugin : Plugin<Project> {

    /**
     * Set inside the withType callback before any configure step runs, since every step logs
     * through it.
     */
    private lateinit var logger: Logger

    override fun apply(project: Project) {
        project.plugins.withType(JavaPlugin::class.java) {
            this@GradientGradlePlugin.logger = project.logger

            configureExtensions(project)
            configureConfigurations(project)
            configureRepositories(project)
            configureDependencies(project)
            configureSourceSets(project)
            configureCompileAspectTask(project)
            configureStructuralAnalysisTask(project)
        }
    }

    private fun configureExtensions(project: Project) {
        project.extensions.create("gradient", GradientExtension::class.java, project)
    }

    private fun configureConfigurations(project: Project) {
        logger.debug("Creating aspectj configurations")
        project.configurations.create(CONFIGURATION_ASPECT)
    }

    private fun configureRepositories(project: Project) {
        logger.debug("Configuring additional repositories")
        project.repositories.mavenCentral()
    }

    private fun configureDependencies(project: Project) {
        project.afterEvaluate {
            logger.debug("Configuring dependencies")
            project.dependencies.add(CONFIGURATION_RUNTIME_ONLY, DEPENDENCY_ASPECTJRT)
        }
    }

    private fun configureSourceSets(project: Project) {
        logger.debug("Configuring source sets")

        project.convention.getPlugin(JavaPluginConvention::class.java)
                .sourceSets
                .getByName(SOURCESET_INPUT_JAVA)
                .allSource.srcDirs(SOURCE_PATH_ASPECT)
    }

    private fun configureCompileAspectTask(project: Project) {
        logger.debug("Configuring compileAspect task")

        val aspectConfiguration: Configuration = project.configurations.getByName(CONFIGURATION_ASPECT)

        val compileJavaTask = project.tasks.getByName(TASK_COMPILE_JAVA) as AbstractCompile
        val compileKotlinTask = project.tasks.findByName(TASK_COMPILE_KOTLIN) as AbstractCompile? // is null when Kotlin is not used

        val compileAspectTask = project.tasks.create(TASK_COMPILE_ASPECTJ, CompileAspectj::class.java).apply {
            sourceRoots.setFrom(SOURCE_PATH_ASPECT)
            // Weaving reads the classes compileJava produced. When a compileKotlin task exists,
            // its outputs are added as a further input path.
            inputPaths.setFrom(project.files(compileJavaTask.destinationDir))
            compileKotlinTask?.let { inputPaths.from(it) }
            // The aspect configuration is resolved when the task executes, so the build script can
            // still add to it.
            aspectPaths.setFrom(aspectConfiguration)
            classPaths.setFrom(compileJavaTask.classpath)
            // Output goes to the same directory compileJava wrote to, which is also the first
            // input path.
            destinationDirectories.setFrom(compileJavaTask.destinationDir)
        }

        // Schedules weaving to run whenever compileJava runs.
        compileJavaTask.finalizedBy(compileAspectTask)

    }

    private fun configureStructuralAnalysisTask(project: Project) {
        logger.debug("Configuring structural analysis task.")

        val sourceSets = project.convention.getPlugin(JavaPluginConvention::class.java).sourceSets
        val gradientExtension = project.extensions.getByType(GradientExtension::class.java)

        // The extension properties are passed as Property objects rather than their values, so
        // they are not read at this point. The task also receives the Java source directories of
        // the main source set.
        project.tasks.create(TASK_STRUCTURAL_ANALYSIS, StructuralAnalysis::class.java,
                gradientExtension.groupName,
                gradientExtension.projectName,
                sourceSets.getByName(SOURCESET_INPUT_JAVA).allJava.sourceDirectories)
                .let { structuralAnalysisTask ->
                    project.tasks.getByName("build").finalizedBy(structuralAnalysisTask)
                }
    }

}
