/*
 * Supplies a tab-indented log message with the stopwatch's elapsed time when invoked.
 */
package at.jku.isse.psma.gradient.asg

import com.google.common.base.Stopwatch

internal class FinishedMessage(private val stopWatch: Stopwatch) : () -> String {
    override fun invoke() = "\tFinished after $stopWatch"
}
