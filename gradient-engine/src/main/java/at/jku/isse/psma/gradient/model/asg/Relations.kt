package at.jku.isse.psma.gradient.model.asg

import at.jku.isse.psma.gradient.model.CanonicalEntity

/** The type of a property, parameter or return: a product type, how many of it, its type arguments. */
class ElementType(
    id: String,
    canonicalName: String,
    val product: Type,
    val typeParameters: List<TypeParameterMapping>,
    val cardinality: Cardinality
) : CanonicalEntity(id, canonicalName) {
    companion object {
        fun canonicalNameOf(product: Type, cardinality: Cardinality, typeParameters: List<TypeParameterMapping>) =
            "${product.canonicalName}<${typeParameters.joinToString(", ") { it.canonicalName }}>[$cardinality]"
    }
}

/** A type parameter bound to an actual type. */
class TypeParameterMapping(
    id: String,
    canonicalName: String,
    val parameter: Type,
    val actualType: Type
) : CanonicalEntity(id, canonicalName) {
    companion object {
        fun canonicalNameOf(parameter: Type, actualType: Type) = "${parameter.canonicalName}:= ${actualType.canonicalName}"
    }
}

/** A call from source to target, made on the delegate (a property, parameter or type) where one is known. */
class Invocation(
    id: String,
    canonicalName: String,
    val source: Executable,
    val delegate: CanonicalEntity?,
    val target: Executable,
    val cardinality: Cardinality
) : CanonicalEntity(id, canonicalName) {
    companion object {
        fun canonicalNameOf(source: Executable, delegate: CanonicalEntity?, target: Executable, cardinality: Cardinality) =
            "${source.canonicalName} -> ${delegate?.canonicalName} -> ${target.canonicalName} [$cardinality]"
    }
}

/** A read or write of the target property by source, made on the delegate where one is known. */
class Access(
    id: String,
    canonicalName: String,
    val source: Executable,
    val delegate: CanonicalEntity?,
    val target: Property,
    val cardinality: Cardinality,
    val accessType: AccessType
) : CanonicalEntity(id, canonicalName) {
    companion object {
        fun canonicalNameOf(
            source: Executable,
            delegate: CanonicalEntity?,
            target: Property,
            cardinality: Cardinality,
            accessType: AccessType
        ) = "${source.canonicalName} -> ${delegate?.canonicalName} -> ${target.canonicalName} [$cardinality, $accessType]"
    }
}

/** Source overrides (or implements) target. */
class Overriding(
    id: String,
    canonicalName: String,
    val source: Executable,
    val target: Executable,
    val quality: OverridingQuality
) : CanonicalEntity(id, canonicalName) {
    companion object {
        fun canonicalNameOf(source: Executable, target: Executable, quality: OverridingQuality) =
            "${source.canonicalName} $quality ${target.canonicalName}"
    }
}
