package at.jku.isse.psma.gradient.asg

import com.google.common.base.Stopwatch

import spoon.reflect.reference.CtTypeReference

/**
 * Message used to only print a log statement if the logger is actually activated.
 */
internal class TransformedTypeMessage(
    private val ctTypeReference: CtTypeReference<*>,
    private val stopWatch: Stopwatch
) : () -> String {

    override fun invoke(): String {
        // The stopwatch's string form gives the elapsed time, and the message is built only when
        // logging is enabled.
        return "Transformed ${ctTypeReference.canonicalName()} ($stopWatch)"
    }

}
