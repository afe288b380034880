package at.jku.isse.psma.gradient.asg

import java.util.function.Consumer

import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtMethod

/**
 * Visitor used to analyze the formal type parameters of an executable.
 */
internal class TypeParameterScanner(
    private val transformer: AsgRelationshipTransformer.Transformer
) : Consumer<CtExecutable<*>> {

    override fun accept(it: CtExecutable<*>) {
        // Only methods are checked here, and empty type-parameter lists are skipped.
        if (it is CtMethod<*> && !it.formalCtTypeParameters.isEmpty()) {
            transformer.scan(it.formalCtTypeParameters)
        }
    }

}
