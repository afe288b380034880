/*
 * Declares GradientTypeTransformer, a class with no members or behaviour.
 */
package at.jku.isse.psma.gradient.asg

class GradientTypeTransformer {
}
