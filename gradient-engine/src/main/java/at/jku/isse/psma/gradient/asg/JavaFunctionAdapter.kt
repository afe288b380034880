package at.jku.isse.psma.gradient.asg

import java.util.function.Function

/** Adapts a Kotlin function to [java.util.function.Function]. */
internal class JavaFunctionAdapter(private val function: (Any?) -> Any?) : Function<Any?, Any?> {
    /**
     * Passes the argument through unchanged; nulls reach the wrapped function as they are.
     */
    override fun apply(argument: Any?) = function(argument)
}
