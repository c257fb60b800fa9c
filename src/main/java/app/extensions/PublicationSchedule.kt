package app.extensions

import android.content.Context
import java.io.Serializable

/**
 * How often new issues of a publication are delivered, as a readable phrase (for example "every
 * day"), passed between screens in a Bundle.
 */
class PublicationSchedule(val description: String) : Serializable {

    /** The phrase shown to the reader. */
    fun toString(context: Context): String = description

    override fun toString(): String = description
}
