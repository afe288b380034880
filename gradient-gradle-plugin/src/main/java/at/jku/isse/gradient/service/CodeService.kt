package at.jku.isse.gradient.service

/** The current names of the engine's one analysis service. */
typealias CodeService = at.jku.isse.psma.gradient.service.StructuralService

typealias StructuralService = at.jku.isse.psma.gradient.service.StructuralService
