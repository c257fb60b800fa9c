/*
 * Signs the user in through Piano, then links the returned token to the current service. Creating
 * the view launches the Piano auth activity under request code 1 and returns an empty container,
 * and onViewCreated builds the authorizer and the progress dialog that later steps use. When the
 * activity result arrives, the fragment finishes with RESULT_OK straight away. On success,
 * handleSuccess fetches a request key, posts the token under that key and then queries the
 * authorizer with it, so onViewCreated must have run first.
 */
package app.piano.auth

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.account.DeviceAuthorizer
import app.di.AppContainer
import logging.Log2
import app.piano.sdk.PianoAuthConfig
import app.piano.sdk.PianoAuthConfigs
import app.piano.sdk.PianoAuthContract
import app.piano.sdk.result.PianoAuthFailure
import app.piano.sdk.result.PianoAuthResult
import app.piano.sdk.result.PianoAuthSuccess
import app.popup2.BasePopupFragment
import app.settings.LocaleManager
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import io.piano.android.id.models.PianoIdToken

class ExternalAuthFragment : BasePopupFragment() {

    companion object {
        /** The companion under the name Java callers read (mapping.MappingFunction). */
        @JvmField
        val companion: Companion = this
    }

    /**
     * Public so DismissOnErrorFunction can dismiss it; it is assigned in onViewCreated.
     */
    lateinit var progressDialog: AlertDialog
    private lateinit var checker: DeviceAuthorizer
    private val authContract = PianoAuthContract()

    /**
     * Read once when the fragment is constructed; the locale is taken from it only when the
     * authorizer is queried.
     */
    private var settings: LocaleManager =
        AppContainer.getInstance().getLocaleManager()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val pianoAuthConfig = PianoAuthConfigs
            .getInstance()
            .build()
            .let { PianoAuthConfig.Builder(it) }
        // Request code 1 is matched in onActivityResult, and launching from onCreateView opens the
        // auth screen as soon as the view is built.
        startActivityForResult(
            authContract.createIntent(requireActivity(), pianoAuthConfig),
            1,
        )
        return FrameLayout(requireContext())
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 1) {
            // The back command is passed on unless no result was requested or none was given
            val data = if (arguments?.getInt("requestForResult") == 0) {
                null
            } else {
                val value = arguments?.getInt("back_command", -1)
                if (value == -1) {
                    null
                } else {
                    Intent().also {
                        it.putExtra("back_command", value)
                    }
                }
            }
            // The fragment finishes before the auth result is parsed, so the caller receives
            // RESULT_OK whether sign-in succeeded, failed or gave no result.
            finishWithResult(Activity.RESULT_OK, data)
            // A null result does nothing, and a failure is only logged.
            when (val pianoAuthResult: PianoAuthResult? = authContract.parseResult(resultCode, intent)) {
                null -> {}
                is PianoAuthSuccess -> {
                    handleSuccess(pianoAuthResult.token)
                }
                is PianoAuthFailure -> {
                    Log2.tag("Piano").d(pianoAuthResult.error)
                }
            }
        }
    }

    private fun handleSuccess(token: PianoIdToken?) {
        // The dialog stays up until a request fails or the authorizer query ends in
        // DismissOnErrorFunction; after a successful query, AuthResultHandler takes over.
        progressDialog.show()
        val service = AppContainer.getInstance().getServiceManager().getCurrentService()
        // Two calls run in order: GetRequestKey's response string becomes the key,
        // AuthorizeExtAuth is posted with it, and its response is swapped for the key so that only
        // the key reaches the subscriber.
        ApiRequest(service, "ExternalAuth/GetRequestKey").get()
            .map { key -> key.asString }
            .flatMap { key ->
                service.run {
                    // Body sent: {"Key": key, "Data": {"token": accessToken, "source": "PIANOID",
                    // "user": null}}; a null token is sent as a JSON null.
                    val postData = JsonObject().apply {
                        addProperty("token", token?.accessToken).also {
                            addProperty("source", "PIANOID")
                        }
                        add("user", null)
                    }
                    val requestBody = JsonObject().apply {
                        addProperty("Key", key)
                        add("Data", postData)
                    }
                    ApiRequest(service, "ExternalAuth/AuthorizeExtAuth").apply {
                        body = requestBody.toString()
                    }.execute().map { key }
                }
            }
            .subscribe(
                {
                    checker.queryService(it, settings.locale)
                        .subscribe(
                            AuthResultHandler(this@ExternalAuthFragment),
                            DismissOnErrorFunction(this@ExternalAuthFragment),
                        )
                },
                {
                    progressDialog.dismiss()
                },
            )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checker = AppContainer.getInstance()
            .getComponentProvider()
            .createAuthorizer(requireActivity())
        val builder = AlertDialog.Builder(requireActivity())
        val progressView = ProgressBar(requireActivity())
        // 16 density-independent pixels of padding on each side, so a density of 2.0 gives 32 px.
        progressView.setPadding(
            (16 * ScreenUtils.density).toInt(),
            (16 * ScreenUtils.density).toInt(),
            (16 * ScreenUtils.density).toInt(),
            (16 * ScreenUtils.density).toInt(),
        )
        progressDialog = builder.setView(progressView).create()
    }
}

/**
 * Error consumer for the authorizer query: it dismisses the progress dialog and drops the
 * throwable.
 */
private class DismissOnErrorFunction(
    private val owner: ExternalAuthFragment,
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        owner.progressDialog.dismiss()
    }
}
