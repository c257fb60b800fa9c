package converter

/** Turns one item into another form, e.g. a vendor's content card into the app's hub item. */
abstract class ItemConverter {
    abstract fun convert(o: Any): Any
}
