/*
 * Groups observations under one id, optionally linked to an earlier batch by its id.
 */
package at.jku.isse.gradient.model

class ObservationBatch(
    override var id: String,
    val observations: List<Observation>,
    val previousObservationBatchId: String?
) : Entity{

    /**
     * The body is empty, so visiting a batch reaches none of its observations.
     */
    override fun accept(visitor: ModelVisitor) {
    }
}
