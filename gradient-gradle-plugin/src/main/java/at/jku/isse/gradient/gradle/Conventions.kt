/*
 * Collects the fixed names the plugin uses for configurations, tasks, Java compatibility and
 * paths, plus dependency coordinates read from a bundled properties resource. Each delegated value
 * is fetched from that resource by its own property name, and a missing key throws
 * NoSuchElementException when the value is read.
 */
package at.jku.isse.gradient.gradle

import com.google.common.io.Resources
import org.gradle.api.plugins.JavaPlugin
import java.util.Properties

object Conventions {
  const val CONFIGURATION_ASPECTJ = "aspectj"
  const val CONFIGURATION_GRADIENT = "monitoring"
  const val CONFIGURATION_COMPILE_CLASSPATH = JavaPlugin.COMPILE_CLASSPATH_CONFIGURATION_NAME
  const val CONFIGURATION_RUNTIME_CLASSPATH = JavaPlugin.RUNTIME_CONFIGURATION_NAME

  const val TASK_COMPILE_JAVA = JavaPlugin.COMPILE_JAVA_TASK_NAME
  const val TASK_COMPILE_ASPECTJ = "compileAspectj"
  const val TASK_GENERATE_ADDITIONAL_POINTCUTS = "generateAdditionalPointcuts"
  const val TASK_CODE_ANALYSIS = "codeAnalysis"

  const val JAVA_SOURCE_COMPATIBILITY = "1.8"
  const val JAVA_TARGET_COMPATIBILITY = "1.8"

  const val FILE_ADDITIONAL_POINTCUTS = "src/main/java/"
  const val FILE_DYNAMIC_POINTCUT = "DynamicObservableWeaver"

  private const val PROPERTIES_FILE = "gradient-gradle.properties"

  /**
   * Loaded once, on the first read of any dependency value; Guava's getResource throws
   * IllegalArgumentException if the resource is not on the classpath.
   */
  private val dynamicConventions: Properties by lazy {
    Properties().apply {
      Resources.getResource(PROPERTIES_FILE).openStream().use { this.load(it) }
    }
  }

  // Values are looked up in the properties file by property name.
  val dependencyAspectjRt: String by dynamicConventions

  val dependencyAspectjTools: String by dynamicConventions

  val dependencyGradientAspects: String by dynamicConventions
}
