package at.jku.isse.psma.gradient.model

/**
 * A node of Gradient's graph; the id is derived from the entity's content, so equal content gives
 * an equal id.
 */
abstract class Entity(val id: String)

/** An entity that is also known by a readable, unique name. */
abstract class CanonicalEntity(id: String, val canonicalName: String) : Entity(id)
