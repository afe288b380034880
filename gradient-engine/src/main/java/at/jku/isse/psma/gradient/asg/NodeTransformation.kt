/*
 * Exposes the node transformer as a function that maps a type reference to the model components it
 * yields.
 */
package at.jku.isse.psma.gradient.asg

import spoon.reflect.reference.CtTypeReference

internal class NodeTransformation(private val transformer: AsgNodeTransformer) : (CtTypeReference<*>) -> ModelComponents {
    override fun invoke(reference: CtTypeReference<*>) = transformer.transform(reference)
}
