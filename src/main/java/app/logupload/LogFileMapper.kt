package app.logupload

import app.catalog.LogUploader
import app.di.AppContainer
import com.evsanor.pressreader.android.core.net.AuthService
import io.reactivex.Single
import java.io.File

/**
 * Uploads a gathered log file with the current service's access token and gives the uploaded
 * file's URL. Without a valid token the Single fails with AuthService.TokenRetrievalException.
 */
class LogFileMapper private constructor() : (File) -> Single<String> {

    override fun invoke(file: File): Single<String> =
        Single.fromCallable { AuthService.getToken(AppContainer.getInstance().getServiceManager().getCurrentService()) }
            .flatMap { token -> LogUploader().uploadLogFile(token, file) }

    companion object {
        @JvmField
        val instance = LogFileMapper()
    }
}
