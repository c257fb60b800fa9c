package app.comments3

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.util.concurrent.Callable

/** What a delete stored offline answers in place of the server's (empty) reply. */
class DeleteResultMapper private constructor() : Callable<JsonElement> {
    override fun call(): JsonElement = JsonNull.INSTANCE

    companion object {
        @JvmField
        val INSTANCE = DeleteResultMapper()
    }
}
