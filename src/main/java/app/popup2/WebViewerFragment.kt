/*
 * Shows a web URL, inline HTML or a bundled resource in a WebViewerLayout, chosen from its
 * arguments, with a progress bar and a menu action that opens the current URL in an external app.
 * When HANDLE_AUTH is set, a link to the app's deep-link host and scheme that carries a provider
 * query parameter starts that provider's authentication. The result then goes through
 * WebViewerAuthCallback and ProviderAuthListener, which finish this fragment, and activity results
 * go to the share repository. Subclasses can change the layout, intercept URLs with
 * handleAdditionalParams and react to page starts.
 */
package app.popup2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import app.di.AppContainer
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.view.WebViewerLayout
import logging.Log2
import app.rx.disposables.CompositeDisposable

open class WebViewerFragment(bundle: Bundle?) : AlertUtilsKt(bundle) {
    var webViewerLayout: WebViewerLayout? = null

    /**
     * Set from the arguments in onCreateView. It decides which WebViewClient is installed and
     * whether onActivityResult forwards results.
     */
    private var handleAuth = false
    /**
     * Holds the disposables returned by provider.authenticate. They are cleared in onDestroyView,
     * so pending authentications are disposed along with the view.
     */
    private val subscriptions = CompositeDisposable()
    private val subscription get() = subscriptions

    constructor() : this(null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (handleAuth) {
            AppContainer.getInstance().shareRepository.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        activity?.menuInflater?.inflate(R.menu.pr_web_viewer, menu)
        // The external-open item shows only when a URL argument was given. Inline HTML and bundled
        // resources have nothing to open outside the app.
        menu.findItem(R.id.menu_open_external).isVisible = !TextUtils.isEmpty(args.getString(EXTRA_URL))
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutResId(), group, false)
        val progressBar = view.findViewById<ProgressBar>(R.id.progress)
        webViewerLayout = view.findViewById<WebViewerLayout?>(R.id.webview)?.also { layout ->
            layout.setListener(object : WebViewerLayout.Listener {
                override fun onLoadStart() {
                    progressBar.visibility = View.VISIBLE
                    progressBar.isIndeterminate = true
                }

                // The first progress callback switches the bar from indeterminate to determinate.
                // At 100 the bar is hidden.
                override fun onProgress(progress: Int) {
                    if (progressBar.isIndeterminate) {
                        progressBar.isIndeterminate = false
                    }
                    progressBar.progress = progress
                    if (progress == 100) {
                        progressBar.visibility = View.GONE
                    }
                }

                // A page title also hides the bar, in case progress never reaches 100.
                override fun onTitle(title: String) {
                    activityAsBase?.title = title
                    progressBar.visibility = View.GONE
                }
            })
        }

        val url = args.getString(EXTRA_URL)
        Log2.sink.debug("DEBUGDEBUG")
        Log2.sink.info("Opening URL: $url")
        val html = args.getString(EXTRA_WEB_CONTENT)
        handleAuth = args.getBoolean(EXTRA_HANDLE_AUTH, false)
        val titleId = args.getInt(EXTRA_TITLE_ID, 0)
        if (titleId != 0) {
            // The title resource is formatted with the app name as its format argument, so a title
            // string may contain a placeholder for that name.
            activityAsBase?.getString(titleId, activityAsBase?.getString(R.string.app_name) ?: "")?.let {
                activityAsBase?.title = it
            }
        }

        when {
            // A URL wins over HTML. When neither is set, the resource id argument is loaded, with
            // 0 as its default.
            !TextUtils.isEmpty(url) -> webViewerLayout?.loadExternalResource(url)
            !TextUtils.isEmpty(html) -> webViewerLayout?.loadContent(html)
            else -> webViewerLayout?.loadInternalResource(args.getInt(EXTRA_RESOURCE_ID, 0))
        }

        activityAsBase?.supportActionBar?.apply {
            show()
            setDisplayHomeAsUpEnabled(true)
        }

        val webView = webViewerLayout?.getWebView()
        if (handleAuth) {
            // Auth mode: subclass interception is checked first, and only after that the deep-link
            // check.
            webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    val parsedUri = Uri.parse(url)
                    if (handleAdditionalParams(parsedUri)) {
                        return true
                    }

                    if ((AppContainer.getInstance().context.getString(R.string.deeplink_host) == parsedUri.host)
                        && (AppContainer.getInstance().context.getString(R.string.scheme) == parsedUri.scheme)
                    ) {
                        val providerId = parsedUri.getQueryParameter("provider")
                        if (!TextUtils.isEmpty(providerId)) {
                            val provider = AppContainer.getInstance().getShareRepository().findProvider(providerId)
                            if (provider != null) {
                                AppContainer.getInstance().getServiceManager().getCurrentService()?.let { service ->
                                    provider.authenticate(
                                        requireActivity(),
                                        service,
                                        !service.isAuthorized(),
                                        null,
                                        WebViewerAuthCallback(service, this@WebViewerFragment, provider.id)
                                    )?.let { subscription.add(it) }
                                }
                            }
                            // Any deep link with a non-empty provider is consumed, even when the
                            // provider is unknown or there is no current service, so the WebView
                            // never tries to load it.
                            return true
                        }
                    }
                    // Every other URL loads normally in the WebView.
                    return false
                }
            }
        } else {
           // Non-auth mode: only handleAdditionalParams can intercept a URL. Page starts refresh
           // the navigation buttons, which the auth client does not do.
           webView?.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                    val parsedUri = Uri.parse(url)
                    return handleAdditionalParams(parsedUri)
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    updateNavigationButtonsState()
                }
            }
        }

        return view
    }

    /**
     * An empty hook. It is called only from the non-auth client's onPageStarted.
     */
    open fun updateNavigationButtonsState() {

    }

    open fun getLayoutResId(): Int {
        return R.layout.pr_web_viewer
    }

    /**
     * Return true to consume the URL. Both clients call this before any other handling.
     */
    open fun handleAdditionalParams(uri: Uri): Boolean {
        return false
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (android.R.id.home == item.itemId) {
            finish()
            true
        } else if (R.id.menu_open_external == item.itemId) {
            // Reads the layout's current URL rather than the argument. If no app can open it, the
            // error is logged and the item still counts as handled.
            if (!TextUtils.isEmpty(webViewerLayout?.getUrl())) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                        setData(Uri.parse(webViewerLayout?.getUrl()))
                    })
                } catch (ex: ActivityNotFoundException) {
                    Log2.sink.logError(ex)
                }
                true
            } else {
                super.onOptionsItemSelected(item)
            }
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Argument keys read in onCreateView and onCreateOptionsMenu.
         */
        const val EXTRA_URL: String = "WEB_URL"
        const val EXTRA_WEB_CONTENT: String = "WEB_CONTENT"
        const val EXTRA_RESOURCE_ID: String = "WEB_RESOURCE_ID"
        const val EXTRA_TITLE_ID: String = "WEB_TITLE_ID"
        const val EXTRA_HANDLE_AUTH: String = "HANDLE_AUTH"
    }
}
