package at.jku.isse.psma.gradient.asg

/**
 * Message used to only print log statements if the logger is actually activated.
 */
internal class VisitingMessage(
    private val elementName: String
) : () -> String {

    /**
     * Built lazily, so the string is only formatted when the logger actually asks for it.
     */
    override fun invoke(): String = "Visiting: $elementName"

}
