/*
 * Supplies a tab-indented log message naming the generated model when invoked.
 */
package at.jku.isse.psma.gradient.asg

internal class GeneratedModelMessage(private val model: ModelComponents) : () -> String {
    override fun invoke() = "\tGenerated $model"
}
