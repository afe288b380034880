/*
 * Prepares the shared transformer for one executable and then walks its body. It stores the Spoon
 * executable, its reference and the model Executable in the transformer's current-context fields,
 * asks the transformer to handle overriding, and scans the parameters plus every field access,
 * constructor call, invocation and return found inside.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.asg.Executable

import java.util.Optional
import java.util.function.Consumer

import spoon.reflect.code.CtConstructorCall
import spoon.reflect.code.CtFieldAccess
import spoon.reflect.code.CtInvocation
import spoon.reflect.code.CtReturn
import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.visitor.Filter

/**
 * Visitor used to process the AST of a declared executable.
 */
internal class ExecutableBodyScanner(
    private val executable: Executable,
    private val transformer: AsgRelationshipTransformer.Transformer,
    private val reference: CtExecutableReference<*>,
    private val declarationOptional: Optional<*>
) : Consumer<CtExecutable<*>> {

    override fun accept(it: CtExecutable<*>) {

        // Context must be set before any scan, because recorders read currentExecutable with !!
        // and key their maps on it.
        transformer.currentCtExecutable = it
        transformer.currentCtExecutableReference = reference
        transformer.currentExecutable = executable

        transformer.visitOverridingExecutable()

        transformer.scan(it.parameters)
        // only field accesses, constructor calls, invocations and returns are of interest
        transformer.scan(it.getElements(Filter<CtElement> { element ->
            element is CtFieldAccess<*> || element is CtConstructorCall<*> || element is CtInvocation<*> || element is CtReturn<*>
        }))

    }

}
