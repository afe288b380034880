/*
 * Sets the plugin up on Java projects: it registers the gradient extension, the aspectj and
 * monitoring configurations, jcenter and the dependency coordinates, then three tasks. The steps
 * run in a fixed order because later ones look up the extension, configurations and tasks that
 * earlier ones create. Pointcut generation runs before AspectJ weaving, and weaving runs after
 * compileJava and rewrites its class output; code analysis separately reads the main sources and
 * the compile classpath.
 */
package at.jku.isse.gradient.gradle

import at.jku.isse.gradient.gradle.tasks.CodeAnalysisTask
import at.jku.isse.gradient.gradle.tasks.CompileAspectjTask
import at.jku.isse.gradient.gradle.tasks.GenerateAdditionalPointcutsTask
import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.logging.LogLevel
import org.gradle.api.logging.Logger
import org.gradle.api.plugins.JavaPlugin
import org.gradle.api.plugins.JavaPluginConvention
import org.gradle.api.tasks.compile.AbstractCompile

class GradientGradlePlugin : Plugin<Project> {
  /**
   * Set only inside the withType action, so configureRepositories, which uses it, must not run
   * before that assignment.
   */
  private lateinit var logger: Logger

  override fun apply(project: Project) {
    // The action runs for a Java plugin applied before or after this one, so the build script's
    // plugin order does not matter.
    project.plugins.withType(JavaPlugin::class.java) {
      logger = project.logger

      project.logging.captureStandardOutput(LogLevel.DEBUG)
      project.logging.captureStandardError(LogLevel.ERROR)

      configureExtensions(project)
      configureConfigurations(project)
      configureRepositories(project)
      configureDependencies(project)

      configureDynamicPointcutsTask(project)
      configureCompileAspectTask(project)
      configureCodeAnalysisTask(project)
    }
  }

  private fun configureExtensions(project: Project) {
    project.extensions.create("gradient", GradientExtension::class.java, project)
  }

  private fun configureConfigurations(project: Project) {
    project.logger.debug("Creating configurations")

    project.configurations.create(Conventions.CONFIGURATION_ASPECTJ)
    project.configurations.create(Conventions.CONFIGURATION_GRADIENT)
  }

  private fun configureRepositories(project: Project) {
    logger.debug("Configuring repository: jcenter")

    project.repositories.jcenter()
  }

  /**
   * The aspectj configuration gets tools and runtime for the weaving task; the runtime classpath
   * gets runtime and aspects so woven classes can load when the program runs.
   */
  private fun configureDependencies(project: Project) {
    project.logger.debug("Configuring dependencies")

    project.configurations.getByName(Conventions.CONFIGURATION_ASPECTJ).apply {
      this.dependencies.add(project.dependencies.create(Conventions.dependencyAspectjTools))
      this.dependencies.add(project.dependencies.create(Conventions.dependencyAspectjRt))
    }

    project.configurations.getByName(Conventions.CONFIGURATION_GRADIENT).apply {
      this.dependencies.add(project.dependencies.create(Conventions.dependencyGradientAspects))
    }

    project.configurations.getByName(Conventions.CONFIGURATION_RUNTIME_CLASSPATH).apply {
      this.dependencies.add(project.dependencies.create(Conventions.dependencyAspectjRt))
      this.dependencies.add(project.dependencies.create(Conventions.dependencyGradientAspects))
    }

    // getByName throws if the project has no configuration named compile.
    project.configurations.getByName("compile").apply {
      this.dependencies.add(project.dependencies.create(Conventions.dependencyGradientAspects))
    }
  }

  private fun configureDynamicPointcutsTask(project: Project) {
    project.logger.debug("Configuring generateDynamicPointcuts tasks")
    val extension = project.extensions.getByType(GradientExtension::class.java)
    // includes is passed as the Property itself, so a value the build script sets after the plugin
    // is applied still reaches the task.
    project.tasks.create(
      Conventions.TASK_GENERATE_ADDITIONAL_POINTCUTS,
      GenerateAdditionalPointcutsTask::class.java,
      project.layout.projectDirectory.dir(Conventions.FILE_ADDITIONAL_POINTCUTS),
      extension.includes)
  }

  private fun configureCompileAspectTask(project: Project) {
    project.logger.debug("Configuring compileAspect task")
    // fileCollection { true } keeps every dependency and resolves only when its files are read.
    val aspectjConfiguration = project.configurations.getByName(Conventions.CONFIGURATION_ASPECTJ)
    val gradientConfiguration = project.configurations.getByName(Conventions.CONFIGURATION_GRADIENT)
    val compileConfiguration =
        project.configurations.getByName(Conventions.CONFIGURATION_COMPILE_CLASSPATH)

    val compileJavaTask = project.tasks.getByName(Conventions.TASK_COMPILE_JAVA) as AbstractCompile
    // Input is the compileJava outputs and output their classes directory, so weaving rewrites
    // those classes in place.
    val compileAspectTask =
        project.tasks.create(
            Conventions.TASK_COMPILE_ASPECTJ,
            CompileAspectjTask::class.java,
            project.files(),
            compileJavaTask.outputs.files,
            gradientConfiguration.fileCollection { true },
            project.files(
                aspectjConfiguration.fileCollection { true },
                compileConfiguration.fileCollection { true }),
            project.files(compileJavaTask.destinationDir))

    // Weaving runs whenever compileJava does, without having to be requested.
    compileJavaTask.finalizedBy(compileAspectTask)

    // Ensures pointcut generation has run before weaving starts.
    compileAspectTask.dependsOn(Conventions.TASK_GENERATE_ADDITIONAL_POINTCUTS)
  }

  private fun configureCodeAnalysisTask(project: Project) {
    project.logger.debug("Configuring code analysis task.")
    val javaPluginConvention =
        project.convention.getPlugin(JavaPluginConvention::class.java)
    val sourceSets = javaPluginConvention.sourceSets

    val extension = project.extensions.getByType(GradientExtension::class.java)
    val compileConfiguration =
        project.configurations.getByName(Conventions.CONFIGURATION_COMPILE_CLASSPATH)

    // project.file resolves gcache.json against the project directory without requiring it to
    // exist; the main source set must exist, which the Java plugin provides.
    project.tasks.create(
        Conventions.TASK_CODE_ANALYSIS,
        CodeAnalysisTask::class.java,
        extension.groupName,
        extension.projectName,
        extension.includes,
        extension.tags,
        sourceSets.getByName("main").allJava.sourceDirectories,
        compileConfiguration.fileCollection { true },
        project.file("src/main/resources/gcache.json"))
  }
}
