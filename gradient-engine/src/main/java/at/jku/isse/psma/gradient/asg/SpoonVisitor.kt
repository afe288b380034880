package at.jku.isse.psma.gradient.asg

import spoon.reflect.visitor.CtScanner

/**
 * The Spoon scanner both transformers extend; each overrides the visits of the elements it turns
 * into the ASG.
 */
abstract class SpoonVisitor : CtScanner()
