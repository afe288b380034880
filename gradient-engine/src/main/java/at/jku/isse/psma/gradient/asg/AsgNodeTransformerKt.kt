package at.jku.isse.psma.gradient.asg

import mu.KotlinLogging

/**
 * Top-level logger shared by every file in this package, including the transformer classes.
 */
val logger = KotlinLogging.logger {}
