package publications.hub

object ErrorLogLambda2 : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // The value must be a Throwable, or the cast throws.
        i00.a_2.a.d(value as Throwable)
    }
}
