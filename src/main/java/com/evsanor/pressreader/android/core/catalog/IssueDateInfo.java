package com.evsanor.pressreader.android.core.catalog;

import java.util.Date;

/** One issue date of a title, with the versions the server gives for it. */
public class IssueDateInfo {
    public Date date;
    public String cid;
    public int expungeVersion;
    public int issueVersion;

    public IssueDateInfo() {
    }

    public IssueDateInfo(Date date) {
        this.date = date;
    }

    /** The date of the section's latest issue. */
    public IssueDateInfo(CatalogSection section) {
        this.cid = section.cid;
        this.date = section.latestIssueDate;
    }

    /** The issue date; Kotlin callers read it as {@code issueDate}. */
    public Date getIssueDate() {
        return date;
    }

    @Override
    public String toString() {
        return String.valueOf(date);
    }
}
