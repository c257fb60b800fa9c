/*
 * Maps a restrictions reply for one issue into a SmartPopupActionsConfig and keeps a copy of the
 * restrictions JSON on disk. The first array entry is checked against the expected issue. On a
 * match, its "restrictions" object is written to a file named after the issue and parsed together
 * with the held IssueItem and Service; otherwise the result is null.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Directories;
import com.evsanor.pressreader.android.core.Service;

import app.dispatch.IssueItem;

import app.popup.SmartPopupActionsConfig;

import files.FileUtils;

import java.io.File;
import java.io.IOException;

public final class RestrictionsMapper implements io.reactivex.functions.Function {
    public final String issue;
    public final IssueItem context;
    public final Service service;

    public RestrictionsMapper(String issue, IssueItem payload, Service visualSettings) {
        this.issue = issue;
        this.context = payload;
        this.service = visualSettings;
    }

    @Override
    public Object apply(Object data) {
        String issue = this.issue;
        IssueItem context = this.context;
        Service service = this.service;
        SmartPopupActionsConfig res = null;

        // Only the first entry is read, and an empty array throws here.
        final JsonObject restrictions =
                ((JsonElement) data).getAsJsonArray().get(0).getAsJsonObject();
        if (restrictions.get("issue")
                        .getAsString()
                        .equals(issue)) {
            JsonObject restrictionsJson =
                    restrictions.get("restrictions").getAsJsonObject();

            // A failed write is ignored, and the config is still built from the JSON in memory.
            try {
                File f =
                        new File(Directories.getDirectory(
                                    "restrictions"),
                                issue);
                // createNewFile returns false when the file already exists, so an earlier copy is
                // kept and not overwritten.
                if (f.createNewFile()) {
                    FileUtils.writeString(restrictionsJson.toString(), f);
                }
            } catch (IOException ignored) {
            }
            res = SmartPopupActionsConfig.fromJson(restrictionsJson, context, service);
        }

        return res;
    }
}
