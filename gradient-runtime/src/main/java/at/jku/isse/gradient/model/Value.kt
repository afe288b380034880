/*
 * Wraps a captured state as a typed entity; the constructor is private, so values are built
 * through fromObject, which sorts any input into one of five kinds.
 */
package at.jku.isse.gradient.model

import at.jku.isse.gradient.runtime.__Gradient_Observable__

class Value private constructor(
    override var id: String,
    val elementName: String,
    val value: Any,
    val type: Type
) : Entity {

    enum class Type {
        NUMBER, REFERENCE, TEXT, UNKNOWN, NONE
    }

    /**
     * Leaves out id and elementName, so only the value and its type show.
     */
    override fun toString(): String {
        return "Value{" +
                "value=$value" +
                ", type=$type" +
                '}'
    }

    override fun accept(visitor: ModelVisitor) {
        super.accept(visitor)
    }

    companion object {
        fun fromObject(id: String, elementName: String, newState: Any?): Value {
            return if (newState is Number) {
                Value(id, elementName, newState, Type.NUMBER)
            } else if (newState is String) {
                Value(id, elementName, newState, Type.TEXT)
            } else if (newState is __Gradient_Observable__) {
                // Keeps the observable's gradient id instead of the object itself.
                val referenceID = newState.__gradient_id__()
                Value(id, elementName, referenceID, Type.REFERENCE)
            } else if (newState == null) {
                // Null becomes the text "void" with type NONE.
                Value(id, elementName, "void", Type.NONE)
            } else {
                // Any other object keeps only its hashCode, so distinct objects with equal hashes
                // look the same.
                Value(id, elementName, newState.hashCode(), Type.UNKNOWN)
            }
        }
    }

}
