package at.jku.isse.psma.gradient.service

import mu.KotlinLogging

/**
 * File-level logger, named after this file's class context by KotlinLogging.
 */
private val logger = KotlinLogging.logger {}
