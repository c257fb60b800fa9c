/*
 * Reads the cached config file named by the manager's fileName from app-private storage and parses
 * it as JSON; a missing file makes call throw.
 */
package app.account.books

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

class ReadConfigCallable(val manager: ExternalAccountManager) : Callable<JsonElement> {
        override fun call(): JsonElement {
            return InputStreamReader(manager.context.openFileInput(manager.fileName)).use { JsonParser.parseReader(it) }
        }
    }
