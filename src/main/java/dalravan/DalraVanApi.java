/*
 * Retrofit interface with two suspend GET calls, each taking an endpoint URL and sending the token
 * as the accessToken query parameter. Both return the raw Response, so callers can check the
 * status code before reading the body.
 */
package dalravan;

import com.evsanor.pressreader.android.core.dalravan.data.model.DalraVanConfigurationDto;
import com.evsanor.pressreader.android.core.dalravan.data.model.NotificationTitlesDto;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import org.jetbrains.annotations.NotNull;

public interface DalraVanApi {

    @GET
    Object getNotificationTitles(@Url @NotNull String url,
            @Query("accessToken") @NotNull String accessToken,
            @NotNull Continuation<? super Response<NotificationTitlesDto>> continuation);

    @GET
    Object getDalraVanConfiguration(@Url @NotNull String url,
            @Query("accessToken") @NotNull String accessToken,
            @NotNull Continuation<? super Response<DalraVanConfigurationDto>> continuation);
}
