/*
 * Matches invocations whose target is a super access, as in super.run(), for Spoon element
 * queries.
 */
package at.jku.isse.psma.gradient.asg

import spoon.reflect.code.CtInvocation
import spoon.reflect.code.CtSuperAccess
import spoon.reflect.visitor.Filter

/**
 * Filter that returns all super calls.
 */
internal object SuperCallFilter : Filter<CtInvocation<*>> {

    override fun matches(it: CtInvocation<*>): Boolean {
        return it.target is CtSuperAccess<*>
    }

}
