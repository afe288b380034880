/*
 * Records one observed event on an object, with the values captured and the event kind, linked by
 * id to an earlier observation when there is one.
 */
package at.jku.isse.gradient.model

import java.io.Serializable

data class Observation(
    override var id: String,
    val objectId: String,
    val observeeName: String,
    val executableContext: String,
    val values: List<Value>,
    val type: EventType,
    var previousObservationId: String?
) : Serializable, Entity {

    enum class EventType {
        READ, WRITE, CALL, RETURN
    }

    /**
     * Delegates to the Entity interface's default accept.
     */
    override fun accept(visitor: ModelVisitor) {
        super.accept(visitor)
    }

}
