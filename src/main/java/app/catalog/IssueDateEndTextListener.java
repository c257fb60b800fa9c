package app.catalog;

import android.sax.EndTextElementListener;

import app.ui2.ClickedFlag;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import logging.Log2;

import java.text.ParseException;

/**
 * Reads the text of a {@code <date>} element (yyyy-MM-dd) into the issue date that the start
 * listener put in target. An unreadable date is logged and leaves the date unset.
 */
public final class IssueDateEndTextListener implements EndTextElementListener {
    public final ClickedFlag<IssueDateInfo> target;

    public IssueDateEndTextListener(ClickedFlag<IssueDateInfo> target) {
        this.target = target;
    }

    @Override
    public void end(String body) {
        try {
            target.value.date = IssueApi.createDateFormat().parse(body.trim());
        } catch (ParseException e) {
            Log2.error(e);
        }
    }
}
