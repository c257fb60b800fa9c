/*
 * Acts as an RxJava mapping function whose behaviour kind selects. Kind 0 applies the captured
 * Function1 to the value and casts the result to List. Any other kind treats the captured object
 * as a Service and looks up issue info.
 */
package app.catalog3;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.IssueApi;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.article.layout.ArticleFlowPageSetViewHolder;

public final class MappingFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final Object captured;

    public MappingFunction(Object captured, int kind) {
        this.kind = kind;
        this.captured = captured;
    }

    @Override // functions.ValueMapper
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (List) ((Function1) this.captured).invoke(obj);
            default:
                Service service = (Service) this.captured;
                JsonElement jsonElement = (JsonElement) obj;
                int viewType = ArticleFlowPageSetViewHolder.VIEW_TYPE;
                // The value must be a JSON object with an "issue" member readable as a string,
                // which is passed with the service to IssueApi.getIssueInfo.
                return IssueApi.getIssueInfo(service, jsonElement.getAsJsonObject().get("issue").getAsString());
        }
    }
}
