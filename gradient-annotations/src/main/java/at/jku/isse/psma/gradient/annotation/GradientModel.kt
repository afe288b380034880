/*
 * Declares a marker annotation with no parameters, usable on classes and whole files.
 */
package at.jku.isse.psma.gradient.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Runtime retention keeps it readable through reflection, and any other target is a compile error.
 */
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
@Retention(AnnotationRetention.RUNTIME)
annotation class GradientModel
