package strings

/** A string with some text in it: not null, not empty and not only blanks. */
fun String?.isValid(): Boolean = !isNullOrBlank()
