/*
 * Models one executable's parameter, named by that executable and its position; its element type
 * is attached later.
 */
package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity

/** A parameter, named by its executable and its position. */
class Parameter(
    id: String,
    fqn: String,
    canonicalName: String,
    val gradientType: GradientType
) : CanonicalEntity(id, canonicalName) {
    val name = fqn
    var type: ElementType? = null

    companion object {
        /**
         * For example, index 0 of sample.Item#setCount(java.lang.Integer) gives
         * "sample.Item#setCount(java.lang.Integer) <- 0".
         */
        fun canonicalNameOf(executable: Executable, index: Int) = "${executable.canonicalName} <- $index"
    }
}
