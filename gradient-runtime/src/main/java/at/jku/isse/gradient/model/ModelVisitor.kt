package at.jku.isse.gradient.model

/**
 * Visitor over the entities of the observation model.
 */
interface ModelVisitor {
    fun visit(entity: Entity)
}
