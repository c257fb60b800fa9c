package app.ui2

/** A value that may be absent, so that an Rx stream (which carries no nulls) can carry it. */
class OptionalValue(@JvmField val value: Any?)
