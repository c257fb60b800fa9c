package publications.hub

internal class ErrorLogger : Function1<Throwable?, Unit> {
    override fun invoke(p0: Throwable?) {
        i00.a_2.a.d(p0)
    }

    /**
     * Shared stateless instance; the throwable, possibly null, is passed on unchanged.
     */
    companion object {
        @JvmField
        val INSTANCE = ErrorLogger()
    }
}
