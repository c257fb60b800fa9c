/*
 * Receives the map of available services for a login and decides which service to activate. It
 * drops services already activated for the same user name. If nothing is left it reports an error;
 * if exactly one service remains it activates that one directly; otherwise it shows a list dialog
 * of display names and passes the choice to ServiceChoice. In silent mode, or when no chooser
 * exists, the flow is cancelled instead of showing UI.
 */
package app.account;

import android.content.Context;
import androidx.appcompat.app.AlertDialog;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;
import dialogs.RetryHandler;
import io.reactivex.functions.Consumer;
import app.ui2.ClickedFlag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class ServiceChooserConsumer implements Consumer {
    public final DeviceAuthorizer authorizer;
    public final String userName;
    public final String password;
    public final String activationCode;

    @Override
    public final void accept(Object obj) {
        DeviceAuthorizer authorizer = this.authorizer;
        String userName = this.userName;
        String password = this.password;
        String activationCode = this.activationCode;
        // Keys are service ids and values are the display names shown in the chooser list.
        HashMap services = (HashMap) obj;
        if (services == null) {
            authorizer.hideProgress();
            new AuthorizationException("No Services");
            authorizer.cancel();
        } else {
            ArrayList serviceIds = new ArrayList<>();
            for (String serviceId : (Set<String>) services.keySet()) {
                // The user-name match ignores case, so "Ann" and "ann" count as the same user.
                Service service = authorizer.serviceManager.getService(serviceId);
                // Skip services already activated for this user.
                if (service != null && service.isRegistered() && service.userName.equalsIgnoreCase(userName)
                        && service.activated) {
                    continue;
                }
                serviceIds.add(serviceId);
            }
            authorizer.hideProgress();
            // The size check separates two cases. A non-empty map in which every service is
            // already active gets the already-activated error. An empty map falls through to the
            // chooser branch with a zero-length list.
            if (services.size() > 0 && serviceIds.isEmpty()) {
                String message = authorizer.context.getString(R.string.error_user_name_is_already_activated);
                if (authorizer.getSilent()) {
                    new AuthorizationException(message);
                    authorizer.cancel();
                } else {
                    authorizer.showError(message);
                }
            } else {
                // Example: with three services of which two are already active for this user, one
                // id remains, and it is activated without asking.
                if (serviceIds.size() == 1) {
                    authorizer.activate(userName, password, activationCode, (String) serviceIds.get(0));
                } else {
                    // names[i] lines up with serviceIds.get(i), so the position a user taps
                    // matches the service id list that ServiceChoice receives.
                    String[] names = new String[serviceIds.size()];
                    for (int i = 0; i < serviceIds.size(); i++) {
                        names[i] = (String) services.get(serviceIds.get(i));
                    }
                    RetryHandler serviceChooser = authorizer.getServiceChooser();
                    if (serviceChooser != null) {
                        ServiceChoice callback = new ServiceChoice(authorizer, userName, password,
                                activationCode, serviceIds);
                        Context context = ((DeviceAuthorizer) serviceChooser.owner).context;
                        ClickedFlag clicked = new ClickedFlag<>(Boolean.FALSE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                                R.style.Theme_Pressreader_Info_Dialog_Alert);
                        builder.setTitle(context.getString(R.string.authorization_select_service));
                        builder.setItems(names, new ChoiceListener(clicked, callback));
                        builder.show();
                    } else {
                        new AuthorizationException("serviceChooser is null");
                        authorizer.cancel();
                    }
                }
            }
        }
    }

    public ServiceChooserConsumer(DeviceAuthorizer deviceAuthorizer, String str, String str2, String str3) {
        this.authorizer = deviceAuthorizer;
        this.userName = str;
        this.password = str2;
        this.activationCode = str3;
    }
}
