/*
 * Build-script extension, registered as gradient, whose group and project names go to the
 * structural analysis task.
 */
package at.jku.isse.psma.gradient.gradle

import org.gradle.api.Project
import org.gradle.api.provider.Property

open class GradientExtension(project: Project) {

    var groupName: Property<String> = project.objects.property(String::class.java)
    var projectName: Property<String> = project.objects.property(String::class.java)

}
