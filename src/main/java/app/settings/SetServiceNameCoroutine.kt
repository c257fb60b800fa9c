package app.settings

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The block that stores a chosen service name through [viewModel]; it is launched in the model's
 * scope on an IO dispatcher. [completion] is always null: `launch` supplies the continuation.
 */
class SetServiceNameCoroutine(
    private val viewModel: ServiceSettingsViewModel,
    private val serviceName: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setServiceName(serviceName)
    }
}
