/*
 * Exposes the relationship transformer as a Java Consumer that transforms each accepted type
 * reference against the one model fixed at construction.
 */
package at.jku.isse.psma.gradient.asg

import java.util.function.Consumer

import spoon.reflect.reference.CtTypeReference

internal class RelationshipTransformation(private val transformer: AsgRelationshipTransformer, private val model: ModelComponents) : Consumer<CtTypeReference<*>> {
    override fun accept(it: CtTypeReference<*>) {
        transformer.transform(it, model)
    }
}
