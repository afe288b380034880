/*
 * Records or updates the Access edge from the transformer's current executable to a field known to
 * the model, looked up by qualified name in transformer.properties; unknown fields are ignored.
 * The transformer.accesses map keeps one Access per executable and field pair, and the same object
 * is mirrored in the executable's accesses collection, so both are always updated together.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity
import at.jku.isse.psma.gradient.model.asg.Access
import at.jku.isse.psma.gradient.model.asg.AccessType
import at.jku.isse.psma.gradient.model.asg.AccessType.FULL
import at.jku.isse.psma.gradient.model.asg.Cardinality.N
import at.jku.isse.psma.gradient.model.asg.Cardinality.ONE
import at.jku.isse.psma.gradient.model.asg.Cardinality.UNBOUND

import java.util.function.Consumer

import spoon.reflect.code.CtFieldAccess
import spoon.reflect.code.CtLoop
import spoon.reflect.declaration.CtField
import spoon.reflect.visitor.filter.TypeFilter

/**
 * Visitor used to record a field access in the ASG.
 */
internal class FieldAccessRecorder(
    private val transformer: AsgRelationshipTransformer.Transformer,
    private val fieldAccess: CtFieldAccess<*>,
    private val target: CanonicalEntity?,
    private val accessType: AccessType
) : Consumer<CtField<*>> {

    override fun accept(it: CtField<*>) {

        val callee = transformer.properties[it.reference.qualifiedName]

        if (callee != null) {

            // Any enclosing loop marks the access as repeated an unbounded number of times.
            val isIterative = fieldAccess.getParent(TypeFilter(CtLoop::class.java)) != null

            val cardinality = if (isIterative) UNBOUND else ONE

            // The key leaves out target and access type, so a later access to the same field
            // merges into the existing record.
            val access = transformer.accesses[transformer.currentExecutable!! to callee]

            if (access == null) {

                transformer.accesses[transformer.currentExecutable!! to callee] = Access(
                    Access.canonicalNameOf(
                        transformer.currentExecutable!!,
                        target,
                        callee,
                        cardinality,
                        accessType
                    ).sha256().toString(),
                    Access.canonicalNameOf(transformer.currentExecutable!!, target, callee, cardinality, accessType),
                    transformer.currentExecutable!!,
                    target,
                    callee,
                    cardinality,
                    accessType
                ).also {
                    transformer.currentExecutable!!.accesses += it
                }

                // Only a first-time access is passed to visitAccessor; merges below skip it.
                transformer.visitAccessor(transformer.accesses[transformer.currentExecutable!! to callee]!!)

            } else {

                // Mixing two different access types merges into FULL; equal types are kept.
                val newAccessType = if (access.accessType != accessType) FULL else accessType

                // A loop forces UNBOUND; outside a loop a stored cardinality ordered below N is
                // raised to N, and anything else is kept.
                val newCardinality = if (isIterative) {
                    UNBOUND
                } else if (access.cardinality < N) {
                    N
                } else {
                    access.cardinality
                }

                val newAccess = Access(
                    Access.canonicalNameOf(
                        transformer.currentExecutable!!,
                        target,
                        callee,
                        newCardinality,
                        newAccessType
                    ).sha256().toString(),
                    Access.canonicalNameOf(
                        transformer.currentExecutable!!,
                        target,
                        callee,
                        newCardinality,
                        newAccessType
                    ),
                    transformer.currentExecutable!!,
                    target,
                    callee,
                    newCardinality,
                    newAccessType
                )

                // The old Access is removed before the new one is added so the executable never
                // holds two records for the same field; id and name are rebuilt because they are
                // derived from cardinality and access type.
                transformer.currentExecutable!!.accesses -= access

                transformer.currentExecutable!!.accesses += newAccess

                transformer.accesses[transformer.currentExecutable!! to callee] = newAccess
            }
        }
    }

}
