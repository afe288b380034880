package at.jku.isse.gradient.model

/** The current name of the one StructuralCache. */
typealias StructuralCache = at.jku.isse.psma.gradient.monitoring.StructuralCache
