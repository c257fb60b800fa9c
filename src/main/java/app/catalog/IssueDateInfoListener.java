/*
 * On each start element, puts a new IssueDateInfo in the shared ClickedFlag, fills it through
 * IssueApi.parseIssueAttributes and appends it to the shared list.
 */
package app.catalog;

import android.sax.StartElementListener;

import app.ui2.ClickedFlag;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class IssueDateInfoListener implements StartElementListener {
    public final ClickedFlag target;
    public final List<IssueDateInfo> issues;

    public IssueDateInfoListener(ClickedFlag target, List<IssueDateInfo> issues) {
        this.target = target;
        this.issues = issues;
    }

    @Override
    public void start(Attributes attributes) {
        ClickedFlag target = this.target;
        List<IssueDateInfo> issues = this.issues;

        // The new object is placed in the flag first because parseIssueAttributes reads it from
        // there; after the call, the flag still holds it.
        target.value = new IssueDateInfo();

        IssueApi.parseIssueAttributes(target, attributes);

        issues.add((IssueDateInfo) target.value);
    }
}
