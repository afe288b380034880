/*
 * Gives transformers shared helpers over a Spoon model: cached declaration lookups returning
 * Optional, canonical string names for types, executables, parameters and accesses, SHA-256
 * hashing and a mapping onto GradientType. The top-level canonicalName functions build the names.
 * The member extensions delegate to them or to the DeclarationCache, and one SHA-256 function in
 * the companion serves all instances.
 */
package at.jku.isse.psma.gradient.asg

import at.jku.isse.psma.gradient.model.asg.GradientType

import com.google.common.hash.HashCode
import com.google.common.hash.Hashing

import java.util.Optional

import spoon.reflect.code.CtFieldAccess
import spoon.reflect.code.CtInvocation
import spoon.reflect.declaration.CtElement
import spoon.reflect.declaration.CtExecutable
import spoon.reflect.declaration.CtField
import spoon.reflect.declaration.CtParameter
import spoon.reflect.declaration.CtType
import spoon.reflect.reference.CtArrayTypeReference
import spoon.reflect.reference.CtExecutableReference
import spoon.reflect.reference.CtFieldReference
import spoon.reflect.reference.CtParameterReference
import spoon.reflect.reference.CtTypeParameterReference
import spoon.reflect.reference.CtTypeReference

abstract class BaseTransformer internal constructor(private val declarationCache: DeclarationCache) {

    /**
     * The cache loads on first request; an empty result means the type is in neither the model nor
     * the input class path.
     */
    internal fun CtTypeReference<*>.safeDeclaration(): Optional<CtType<*>> {
        return declarationCache.type[this]
    }

    internal fun CtFieldReference<*>.safeDeclaration(): Optional<CtField<*>> {
        return declarationCache.property[this]
    }

    internal fun CtExecutableReference<*>.safeDeclaration(): Optional<CtExecutable<*>> {
        return declarationCache.executable[this]
    }

    internal fun CtParameterReference<*>.safeDeclaration(): Optional<CtParameter<*>> {
        return declarationCache.parameter[this]
    }

    /** The canonical name of any element, as the transformers key their maps. */
    internal val CtElement.canonicalName: String
        get() = canonicalName()

    /**
     * Equal printed source gives equal hashes.
     */
    internal fun CtElement.sha256(): HashCode {
        return try {
            hasher.hashString(toString(), Charsets.UTF_8)
        } catch (e: NullPointerException) {
            // toString() may throw; fall back to the element's hashCode()
            hasher.hashInt(hashCode())
        }
    }

    internal fun String.sha256(): HashCode {
        return hasher.hashString(this, Charsets.UTF_8)
    }

    /**
     * Uses the boxed, array-stripped name, so int, int[] and Boolean give NUMBER and String[]
     * gives TEXT; a type parameter gives REFERENCE.
     */
    internal fun CtTypeReference<*>.toGradientType(): GradientType {
        return when (this.canonicalName()) {
            "java.lang.String" -> GradientType.TEXT
            "java.lang.Void" -> GradientType.VOID
            "java.lang.Character",
            "java.lang.Boolean",
            "java.lang.Integer",
            "java.lang.Long",
            "java.lang.Byte",
            "java.lang.Short",
            "java.lang.Float",
            "java.lang.Double" -> GradientType.NUMBER
            else -> GradientType.REFERENCE
        }
    }

    companion object {
        private val hasher = Hashing.sha256()

        internal val emptyHash = hasher.hashString("", Charsets.UTF_8)
    }
}

/**
 * Arrays recurse to their component type and everything else is boxed: int[][] becomes int[], then
 * int, then java.lang.Integer.
 */
fun CtTypeReference<*>.canonicalName(): String = when (this) {
    is CtArrayTypeReference<*> -> componentType.canonicalName()
    is CtTypeParameterReference -> canonicalName()
    else -> this.box().qualifiedName
}

/**
 * Builds declaringType#name(params). A constructor uses its class's simple name and primitives
 * appear boxed, e.g. java.util.ArrayList#ArrayList(java.lang.Integer).
 */
fun CtExecutableReference<*>.canonicalName(): String {
    val name = this.declaringType.canonicalName()
    val methodName = if (isConstructor) this.declaringType.simpleName else simpleName
    val parameters = this.parameters.joinToString(", ") { it ->
        if (it.isGenerics && it is CtTypeParameterReference) it.canonicalName()
        else it.box().qualifiedName
    }

    return "$name#$methodName($parameters)"
}

fun CtTypeParameterReference.canonicalName(): String {
    // An unbounded parameter gives "T " with a trailing space; a bounded one gives "T :
    // java.lang.Number".
    val bound = if (boundingType == null) "" else ": ${boundingType.canonicalName()}"
    return "$qualifiedName $bound"
}

internal fun String.sha256(): HashCode = Hashing.sha256().hashString(this, Charsets.UTF_8)

/**
 * A type parameter reference matches the first branch, which passes it on to the type parameter
 * form; a parameter is named by its executable's name plus " <- name".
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
