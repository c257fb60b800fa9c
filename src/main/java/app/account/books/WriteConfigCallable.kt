/*
 * Writes the config's JSON text to the manager's file in app-private storage, replacing earlier
 * contents, so ReadConfigCallable can load it on a later start.
 */
package app.account.books

import android.content.Context
import com.google.gson.JsonElement
import java.util.concurrent.Callable

class WriteConfigCallable(val manager: ExternalAccountManager, val config: JsonElement) : Callable<Unit> {
        override fun call() {
            manager.context.openFileOutput(manager.fileName, Context.MODE_PRIVATE).use { it.write(config.toString().toByteArray())}
        }
    }
