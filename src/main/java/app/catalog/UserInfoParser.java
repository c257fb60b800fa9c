/*
 * Builds a UserInfo from a single JSON response, leaving the first two parts empty. It then
 * persists the user id, stores the info on the service and posts an update event.
 */
package app.catalog;

import io.reactivex.functions.Function;
import bus.EventBus;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import events.UserInfoUpdatedEvent;
import storage.UserStore;

public final class UserInfoParser implements Function {
    public UserInfoParser(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj) {
        Service service = this.service;
        // Only the third constructor slot is filled. The first two are null, so any fields drawn
        // from them are absent.
        UserInfo info = new UserInfo(null, null, ((JsonElement) obj).getAsJsonObject());
        UserStore.save(service.id, info.getUserId());
        service.userInfo = info;
        // The event is posted last, after both the store and the service already hold the new
        // user.
        EventBus.INSTANCE.post(new UserInfoUpdatedEvent(service));
        return info;
    }

    public final Service service;
}
