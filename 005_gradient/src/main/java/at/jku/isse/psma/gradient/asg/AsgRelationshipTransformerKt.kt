package at.jku.isse.psma.gradient.asg

import mu.KotlinLogging

/**
 * Logger for this file, named after the enclosing file class by KotlinLogging.
 */
private val logger = KotlinLogging.logger {}
