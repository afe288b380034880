/*
 * Build-script settings handed to the plugin's tasks as lazy properties; group and name default to
 * the project's own, and the project group must be a String or the cast fails.
 */
package at.jku.isse.gradient.gradle

import org.gradle.api.Project
import org.gradle.api.provider.ListProperty
import org.gradle.api.provider.Property

open class GradientExtension(project: Project) {
  var groupName: Property<String> = project.objects.property(String::class.java)
  var projectName: Property<String> = project.objects.property(String::class.java)
  var tags: ListProperty<String> = project.objects.listProperty(String::class.java)

  var includes: Property<String> = project.objects.property(String::class.java)

  init {
    groupName.set(project.group as String)
    projectName.set(project.name)
  }
}
