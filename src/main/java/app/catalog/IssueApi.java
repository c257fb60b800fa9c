/*
 * Helpers for issue data. Messages are deleted through an XML service request, issue info and page
 * metadata come from REST calls, and IssueDateInfo fields are filled from the SAX attributes of an
 * issue element.
 */
package app.catalog;

import app.ui2.ClickedFlag;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import logging.Log2;
import utils.ParseUtils;
import io.reactivex.Single;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class IssueApi {

    public static void deleteMessages(Service service, List<Long> ids) {
        // A null or empty list sends no request at all.
        if (ids != null && ids.size() != 0) {
            StringBuilder content = new StringBuilder();
            for (Long id : ids) {
                // Each id becomes a self-closing element, so ids 5 and 7 give "<message
                // id='5'/><message id='7'/>".
                content.append("<message id='").append(id.longValue()).append("'/>");
            }
            ServiceRequest request = new ServiceRequest("delete-messages", false);
            request.content = content.toString();
            // No listeners are attached to the request's root, so nothing from the response is
            // read here.
            request.execute(service, null);
        }
    }

    public static Single<JsonElement> getIssueInfo(Service service, String issueKey) {
        ApiRequest request = new ApiRequest(service, "IssueInfo/GetIssueInfo/");
        request.addParam("issue", issueKey);
        return request.execute();
    }

    public static Single<JsonElement> getPagesMetadata(Service service, String issueKey, int... pagesNumbers) {
        // The page numbers are joined with commas, so (3, 4, 10) gives "3,4,10"; no pages gives an
        // empty string.
        StringBuilder pageNumbers = new StringBuilder();
        boolean isFirst = true;
        for (int page : pagesNumbers) {
            if (isFirst) {
                isFirst = false;
            } else {
                pageNumbers.append(",");
            }

            pageNumbers.append(page);
        }

        ApiRequest request = new ApiRequest(service, "pagesmetadata");
        request.addParam("issue", issueKey);
        request.addParam("pagenumbers", pageNumbers.toString());

        return request.execute();
    }

    public static void parseIssueAttributes(ClickedFlag<IssueDateInfo> clickedFlag, Attributes att) {
        // If both attributes are present, expunge-id wins over expunge-version; if neither is
        // present, expungeVersion is left alone.
        if (att.getIndex("expunge-id") != -1) {
            clickedFlag.value.expungeVersion = ParseUtils.parseInt(att.getValue("expunge-id"), clickedFlag.value.expungeVersion);
        } else if (att.getIndex("expunge-version") != -1) {
            clickedFlag.value.expungeVersion = ParseUtils.parseInt(att.getValue("expunge-version"), clickedFlag.value.expungeVersion);
        }
        try {
            // A missing issue-version keeps the old value, and one that is not a number is
            // reported and also keeps it.
            String version = att.getValue("issue-version");
            if (version != null) {
                clickedFlag.value.issueVersion = Integer.parseInt(version);
            }
        } catch (NumberFormatException e) {
            Log2.report(e);
        }
        // cid is replaced only when the attribute is present.
        if (att.getIndex("cid") != -1) {
            clickedFlag.value.cid = att.getValue("cid");
        }
    }

    public static SimpleDateFormat createDateFormat() {
        // Locale.US keeps the digits ASCII whatever the device locale; a new instance is made on
        // each call because SimpleDateFormat holds mutable state.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
