/*
 * Combines three JSON responses into one UserInfo, records it as the service's current user and
 * announces the change. Arguments are positional, so the three inputs must arrive in the order the
 * UserInfo constructor expects.
 */
package app.catalog;

import io.reactivex.functions.Function3;
import bus.EventBus;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import events.UserInfoUpdatedEvent;
import storage.UserStore;

public final class UserInfoMapper implements Function3 {
    public UserInfoMapper(Service service) {
        this.service = service;
    }

    @Override
    public final Object apply(Object obj, Object obj2, Object obj3) {
        Service service = this.service;
        UserInfo info = new UserInfo(((JsonElement) obj).getAsJsonObject(), ((JsonElement) obj2).getAsJsonObject(), ((JsonElement) obj3).getAsJsonObject());
        // The user id is persisted under this service's id before the in-memory info changes.
        UserStore.save(service.id, info.getUserId());
        // service.userInfo is set before the event is posted, so subscribers reading the service
        // see the new info.
        service.userInfo = info;
        EventBus.INSTANCE.post(new UserInfoUpdatedEvent(service));
        return info;
    }

    public final Service service;
}
