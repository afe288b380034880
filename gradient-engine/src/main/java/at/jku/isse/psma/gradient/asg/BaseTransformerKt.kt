package at.jku.isse.psma.gradient.asg

import com.google.common.hash.HashCode
import com.google.common.hash.Hashing

import spoon.reflect.code.CtFieldAccess
import spoon.reflect.code.CtInvocation
import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtParameter
import spoon.reflect.reference.CtArrayTypeReference
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.reference.CtTypeParameterReference
import spoon.reflect.reference.CtTypeReference

/**
 * Arrays reduce to their component type, so int[] yields java.lang.Integer after boxing.
 */
fun CtTypeReference<*>.canonicalName(): String = when (this) {
    is CtArrayTypeReference<*> -> componentType.canonicalName()
    is CtTypeParameterReference -> canonicalName()
    else -> this.box().qualifiedName
}

/**
 * Builds "Owner#name(Param, ...)"; constructors use the declaring type's simple name, e.g.
 * "a.B#B(java.lang.Integer)".
 */
fun CtExecutableReference<*>.canonicalName(): String {
    val name = this.declaringType.canonicalName()
    val methodName = if (isConstructor) this.declaringType.simpleName else simpleName
    // Generic parameters keep their name and bound; others are boxed so int and Integer print
    // alike.
    val parameters = this.parameters.joinToString(", ") { it ->
        if (it.isGenerics && it is CtTypeParameterReference) it.canonicalName()
        else it.box().qualifiedName
    }

    return "$name#$methodName($parameters)"
}

fun CtTypeParameterReference.canonicalName(): String {
    // Without a bounding type the result ends in a trailing space, e.g. "T ".
    val bound = if (boundingType == null) "" else ": ${boundingType.canonicalName()}"
    return "$qualifiedName $bound"
}

internal fun String.sha256(): HashCode = Hashing.sha256().hashString(this, Charsets.UTF_8)

/**
 * Textual key per element kind; parameters are keyed by their executable plus " <- name".
 */
fun CtElement.canonicalName(): String = when (this) {
    is CtTypeReference<*> -> canonicalName()
    is CtExecutableReference<*> -> canonicalName()
    is CtTypeParameterReference -> canonicalName()
    is CtParameter<*> -> getParent(CtExecutable::class.java).reference.canonicalName() + " <- ${simpleName}"
    is CtFieldAccess<*> -> "$target -> $variable"
    is CtInvocation<*> -> "$target -> $executable"
    else -> toString()
}
