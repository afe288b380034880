/*
 * Records or updates the Invocation edge from the transformer's current executable to a called
 * executable known to the model, found by canonical name in transformer.executables; calls to
 * unknown executables are ignored. transformer.invokes keeps one Invocation per caller and callee
 * pair, and the same object sits in the executable's invokes collection, so the two are replaced
 * together.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity
import at.jku.isse.psma.gradient.model.asg.Cardinality.N
import at.jku.isse.psma.gradient.model.asg.Cardinality.ONE
import at.jku.isse.psma.gradient.model.asg.Cardinality.UNBOUND
import at.jku.isse.psma.gradient.model.asg.Invocation

import java.util.function.Consumer

import spoon.reflect.code.CtAbstractInvocation
import spoon.reflect.code.CtLoop
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.visitor.filter.TypeFilter

/**
 * Visitor used to record a method invocation in the ASG.
 */
internal class InvocationRecorder(
    private val transformer: AsgRelationshipTransformer.Transformer,
    private val ctInvocation: CtAbstractInvocation<*>,
    private val delegate: CanonicalEntity?
) : Consumer<CtExecutable<*>> {

    override fun accept(it: CtExecutable<*>) {
        val callee = transformer.executables[it.reference.canonicalName()]

        if (callee != null) {

            // A call nested anywhere inside a loop counts as UNBOUND from the start.
            val isIterative = ctInvocation.getParent(TypeFilter(CtLoop::class.java)) != null

            val cardinality = if (isIterative) UNBOUND else ONE

            var invoke = transformer.invokes[transformer.currentExecutable!! to callee]

            if (invoke == null) {

                // The id is the sha256() of the canonical name, which includes delegate and
                // cardinality.
                val invocationName =
                    Invocation.canonicalNameOf(transformer.currentExecutable!!, delegate, callee, cardinality)

                invoke = Invocation(
                    invocationName.sha256().toString(),
                    invocationName,
                    transformer.currentExecutable!!,
                    delegate,
                    callee,
                    cardinality
                )

                transformer.currentExecutable!!.invokes += invoke

                transformer.invokes[transformer.currentExecutable!! to callee] = invoke

            } else {

                // An UNBOUND invocation is final; further calls to the same callee leave it, and
                // its delegate, unchanged.
                if (invoke.cardinality != UNBOUND) {

                    // Outside a loop a stored cardinality ordered below N is raised to N, so a
                    // second plain call turns a ONE record into N when ONE orders below N.
                    val newCardinality = if (isIterative) {
                        UNBOUND
                    } else if (invoke.cardinality < N) {
                        N
                    } else {
                        invoke.cardinality
                    }

                    val invocationName =
                        Invocation.canonicalNameOf(transformer.currentExecutable!!, delegate, callee, newCardinality)

                    val newInvoke = Invocation(
                        invocationName.sha256().toString(),
                        invocationName,
                        transformer.currentExecutable!!,
                        delegate,
                        callee,
                        newCardinality
                    )

                    // The delegate of the latest call replaces the stored one, since the map key
                    // ignores it.
                    transformer.currentExecutable!!.invokes -= invoke

                    transformer.currentExecutable!!.invokes += newInvoke

                    transformer.invokes[transformer.currentExecutable!! to callee] = newInvoke
                }
            }
        }
    }
}
