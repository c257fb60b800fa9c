/*
 * Reacts to a Boolean: true reruns the search, false posts the localized network error message to
 * the view model.
 */
package publications.hub

import app.AppServices
import com.evsanor.kwongwah.android.R

class NetworkErrorLambda(private val viewModel: SearchViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if (value as Boolean) {
            viewModel.search()
        } else {
            viewModel.errorMessage.postValue(AppServices.getInstance().context.getString(R.string.error_network_error))
        }
    }
}
