@file:JvmName("ModelTransformerKt")

package at.jku.isse.psma.gradient.asg

import mu.KotlinLogging

/**
 * Shared logger for this package, named after this file.
 */
internal val logger = KotlinLogging.logger {  }
