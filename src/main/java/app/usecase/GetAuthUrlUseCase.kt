package app.usecase

import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single

/**
 * Gives the sign-in address of an external profile (an external account system) for a service.
 */
fun interface GetAuthUrlUseCase {
    fun execute(profileId: String, service: Service?): Single<String>
}
