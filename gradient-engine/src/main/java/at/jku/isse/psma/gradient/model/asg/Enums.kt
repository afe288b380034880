package at.jku.isse.psma.gradient.model.asg

/** Whether a type's declaration was found: in the analysed sources, on the class path, or not at all. */
enum class Availability { UNAVAILABLE, BINARY, SOURCE }

/** How much of a type is implemented: an interface is PURE, an abstract class PARTIAL. */
enum class Quality { CONCRETE, PARTIAL, PURE }

/** INHERITANCE stands for protected. */
enum class Visibility { PUBLIC, INHERITANCE, PRIVATE }

enum class GradientType { TEXT, VOID, NUMBER, REFERENCE }

/** Declared in widening order, so ONE < N < UNBOUND. */
enum class Cardinality { ONE, N, UNBOUND }

/** FULL stands for an access that both reads and writes. */
enum class AccessType { READ, WRITE, FULL }

enum class Accessor { GETTER, SETTER }

/** How an overriding executable relates to the one it overrides. */
enum class OverridingQuality { IMPLEMENTING, REDECLARING, CLEARING, REVERTING, DEFERRING, EXTENDING, REPLACING }
