// Stand-in for the Spoor page-view ingestion SDK, which cannot be had here. Its HTTP client answers
// every request itself (202 Accepted) instead of going to the network, and records each request's
// URL and body so that a test can read back the page views the app sent.
package spoor;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class Spoor {
    private static final Spoor INSTANCE = new Spoor();

    /** Each request sent through the client: its URL and its body. */
    public final List<String[]> sent = Collections.synchronizedList(new ArrayList<>());
    public final Gson gson = new Gson();
    public final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
        Request request = chain.request();
        Buffer body = new Buffer();
        if (request.body() != null) request.body().writeTo(body);
        sent.add(new String[]{request.url().toString(), body.readUtf8()});
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(202)
                .message("Accepted").body(ResponseBody.create("", MediaType.get("application/json"))).build();
    }).build();

    private String spoorId;
    private String serviceName;

    public static Spoor getInstance() {
        return INSTANCE;
    }

    public String getSpoorId() { return spoorId; }
    public void setSpoorId(String spoorId) { this.spoorId = spoorId; }
    public String getServiceName() { return serviceName; }
    public void setServiceName(String serviceName) { this.serviceName = serviceName; }
}
