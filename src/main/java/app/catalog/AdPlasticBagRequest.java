/*
 * Asks the service for ad plastic-bag data on a list of issues. The request body is an XML
 * fragment: one screenSize element, then one item element per issue with its cid and date. A
 * start-element listener parses the response's item elements into NewsstandInfo objects and
 * appends them to the list that is returned. That list holds whatever the listener added while
 * execute ran.
 */
package app.catalog;

import android.util.Pair;

import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.dispatch.IssueItem;
import app.download2.NewsstandInfo;
import app.screen.ViewBoundsUtil;

public final class AdPlasticBagRequest {
    public static List<NewsstandInfo> fetchAdPlasticBags(Service service, List<IssueItem> list) {
        ServiceRequest registrationRequest = new ServiceRequest("get-ad-plastic-bag", false);
        ArrayList arrayList = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append(screenSizeTag());
        for (IssueItem issueItem : list) {
            Object[] objArr = new Object[2];
            objArr[0] = issueItem.getCid();
            Date issueDate = issueItem.getIssueDate();
            // Uses zero-padded month, day, then a four-digit year. Locale.US keeps the digits
            // unchanged whatever the device locale is. A new formatter is built for each item.
            objArr[1] = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(issueDate);
            sb.append(String.format("<item cid=\"%1$s\" date=\"%2$s\"/>", objArr));
        }
        registrationRequest.body = sb.toString();
        // The listener is attached before execute, so every item element in the response reaches
        // arrayList.
        registrationRequest.root.getChild("item").setStartElementListener(new NewspaperCoverInfoElementListener(arrayList));
        registrationRequest.execute(service, null);
        return arrayList;
    }

    public static String screenSizeTag() {
        Pair screenSize = ViewBoundsUtil.getScreenSize();
        // Width and height are the first and second values of getScreenSize's pair; scale is
        // always written as 1.
        return String.format("<screenSize width=\"%1$s\" height=\"%2$s\" scale=\"1\"/>", screenSize.first, screenSize.second);
    }
}
