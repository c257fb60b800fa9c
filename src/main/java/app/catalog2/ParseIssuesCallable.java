/*
 * Parses a response's cids list into catalog sections that differ from what is stored. Each entry
 * starts from the stored section for its cid, or a new one, and overlays descriptive fields. Dates
 * and numeric fields are then compared, and the section is kept only if one of them changed. A
 * null response yields an empty list; otherwise the response is released after the loop.
 */
package app.catalog2;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.catalog.CatalogSection;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.di.AppContainer;
import xml.ServerResponse;

import timber.log.Timber;

public final class ParseIssuesCallable implements Callable {
    public final ServerResponse response;

    public ParseIssuesCallable(ServerResponse response) {
        this.response = response;
    }

    @Override
    public final Object call() {
        final ServerResponse response = this.response;
        final ArrayList sections = new ArrayList();
        // Fresh formatters per call, since SimpleDateFormat holds mutable parse state. Locale.US
        // keeps digit and pattern parsing independent of the device locale.
        DateFormat datePattern = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat timePattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        if (response != null) {
            List<ServerResponse> cids = (List<ServerResponse>) response.child("cids").children;
            Iterator iterator = cids.iterator();
            while (iterator.hasNext()) {
                ServerResponse s = (ServerResponse) iterator.next();
                // The cid is lower-cased with Locale.US, so server casing does not affect the
                // stored-section lookup or the key written back.
                final String cid = s.value("cid").toLowerCase(Locale.US);
                // Each field is compared with the stored section of this cid; a title the catalog
                // tables do not hold yet starts empty, so it counts as changed.
                final CatalogSection stored = AppContainer.getInstance().getCatalogManager().findSection(null, cid);
                final CatalogSection issue = stored != null ? stored : new CatalogSection();
                issue.cid = cid;
                // The title's name, language, country and kind, stored when the title is added.
                if (s.value("title") != null) issue.name = s.value("title");
                if (s.value("language") != null) issue.language = s.value("language");
                if (s.value("country") != null) issue.countryIsoCode = s.value("country");
                if (s.value("category") != null) issue.categoryName = s.value("category");
                // Type is matched case-insensitively against enum names; no match or a missing
                // value keeps the previous type. Name, language, country, category and type never
                // set changed on their own.
                for (CatalogSection.Type type : CatalogSection.Type.values()) {
                    if (type.name().equalsIgnoreCase(s.value("type"))) issue.type = type;
                }

                boolean changed = false;

                Date date;
                Date activationDate;
                try {
                    String dateString = s.value("date");
                    // Entries without an issue date are skipped
                    if (TextUtils.isEmpty(dateString)) continue;
                    date = datePattern.parse(dateString);
                    // Date.equals compares milliseconds. A new section has no issueDate, so it
                    // always counts as changed here.
                    if (!date.equals(issue.issueDate)) { issue.issueDate = date; changed = true; }
                } catch (ParseException e) {
                    Timber.e(e);
                    continue;
                }

                try {
                    String isActivatedString = s.value("activated");
                    // A missing activation time keeps the stored one, else falls back to now; an
                    // unparsable one falls back to now and is logged.
                    if(TextUtils.isEmpty(isActivatedString))
                        activationDate = issue.activationDate != null ? issue.activationDate : new Date();
                    else
                        activationDate = timePattern.parse(isActivatedString);
                } catch (ParseException e) {
                    activationDate = new Date();
                    Timber.e(e);
                }
                // With an empty activation value and a stored time, the stored time compares equal
                // and nothing changes. With no stored time, or an unparsable value, the fallback
                // new Date() differs and marks the entry changed.
                if(!activationDate.equals(issue.activationDate)) {
                    issue.activationDate = activationDate; changed = true;
                }

                // Every numeric field follows one pattern: only a present value is parsed,
                // compared and stored. A non-numeric value throws NumberFormatException out of
                // call.
                if(s.value("layout-version") != null) {
                    int layoutVersion = Integer.parseInt(s.value("layout-version"));
                    changed |= (issue.layoutVersion != layoutVersion);
                    issue.layoutVersion = layoutVersion;
                }

                if(s.value("sound-disabled") != null) {
                    // Any non-zero number counts as disabled, e.g. "2" gives true and "0" gives
                    // false.
                    boolean soundDisabled = Integer.parseInt(s.value("sound-disabled")) != 0;
                    changed |= (issue.soundDisabled != soundDisabled);
                    issue.soundDisabled = soundDisabled;
                }

                // expunge-id takes precedence. expunge-version is read only when expunge-id is
                // absent, and both fill the same expungeId field.
                if(s.value("expunge-id") != null) {
                    int expungeId = Integer.parseInt(s.value("expunge-id"));
                    changed |= (issue.expungeId != expungeId);
                    issue.expungeId = expungeId;
                }else if(s.value("expunge-version") != null) {
                    int expungeVersion = Integer.parseInt(s.value("expunge-version"));
                    changed |= (issue.expungeId != expungeVersion);
                    issue.expungeId = expungeVersion;
                }

                if(s.value("issue-version") != null) {
                    int issueVersion = Integer.parseInt(s.value("issue-version"));
                    changed |= (issue.issueVersion != issueVersion);
                    issue.issueVersion = issueVersion;
                }

                if(s.value("width") != null) {
                    int width = Integer.parseInt(s.value("width"));
                    changed |= (issue.width != width);
                    issue.width = width;
                }

                if(s.value("height") != null) {
                    int height = Integer.parseInt(s.value("height"));
                    changed |= (issue.height != height);
                    issue.height = height;
                }

                // Unchanged sections are left out, so a response with nothing new yields an empty
                // list.
                if(changed){
                    sections.add(issue);
                }
            }

            response.release();
        }

        return sections;
    }

}
