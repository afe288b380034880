package at.jku.isse.gradient.model

/**
 * Common root of the observation model: every entity has an id and can be visited.
 */
interface Entity {
    var id: String

    fun accept(visitor: ModelVisitor) {
        visitor.visit(this)
    }
}
