package app.piano.auth

import com.evsanor.pressreader.android.core.Service
import logging.Log2

/** The Piano ID account is signed in to [Service]: the external sign-in's progress goes. */
class AuthResultHandler(private val owner: ExternalAuthFragment) : (Service) -> Unit {
    override fun invoke(service: Service) {
        Log2.tag("Piano").log("Signed in to %s", service.name)
        owner.progressDialog.dismiss()
    }
}
