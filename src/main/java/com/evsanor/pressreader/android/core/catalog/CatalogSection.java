package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.dispatch.IssueItem;

/**
 * One title of the catalog (a newspaper, magazine, book or document) as a service lists it: its
 * cid, names, latest issue and the layout details the reader needs. A row of the "newspapers"
 * table; CatalogManager reads and writes it.
 */
public class CatalogSection {

    /** What kind of publication the title is. */
    public enum Type {
        Newspaper, Magazine, Book, Document;

        /** The kind as analytics reports it (content category): the name in lower case. */
        public String getAnalyticsName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /** The content types a catalog filter can narrow to. */
    public enum ContentType {
        Newspaper, Magazine
    }

    public String cid;
    public String name;
    public String title;
    public String slug;
    public String language;
    public String countryIsoCode;
    /** The name of the catalog category the title is listed under, as the catalog names it. */
    public String categoryName;
    public String serviceName;
    public long serviceId;
    public Type type = Type.Newspaper;

    /** Date of the latest issue (the issue to open when no date is asked for). */
    public Date issueDate;
    /** The same latest issue date, under the name the opening code reads. */
    public Date latestIssueDate;
    public Date activationDate;

    public int issueCount;
    public int issueVersion;
    public int expungeId;
    public int layoutVersion;
    public boolean soundDisabled;

    public int width;
    public int height;
    public int previewWidth;
    public int previewHeight;

    public boolean enabled = true;
    public boolean isFavorite;
    public String favoriteId;

    public int supplementCount;

    /** The title's masthead images, when loaded (the details screen shows the white one). */
    /** How the title's feed blocks are laid out (the ad blocks follow it). */
    public int layoutMode;
    public MastheadInfo masthead;

    /** The services that carry this title. */
    public final ArrayList<Service> services = new ArrayList<>();

    public CatalogSection() {
    }

    /** The title's path in the app's links and screens: its slug. */
    public String getPath() {
        return slug;
    }

    /** The kind of publication, under the name the trackers read. */
    public Type getDifference() {
        return type;
    }

    /** A section for a featured document: its id as the cid, its title, of type Document. */
    public static CatalogSection create(FeaturedContent.FeaturedDocument document) {
        CatalogSection section = new CatalogSection();
        section.cid = String.valueOf(document.getId());
        section.name = document.getTitle();
        section.title = document.getTitle();
        section.type = Type.Document;
        return section;
    }

    /** A section for the title of a library issue: its cid, title and issue date. */
    public static CatalogSection from(IssueItem issue) {
        CatalogSection section = new CatalogSection();
        if (issue != null) {
            section.cid = issue.cid;
            section.name = issue.title;
            section.title = issue.title;
            section.serviceName = issue.serviceName;
            section.issueDate = issue.issueDate;
            section.latestIssueDate = issue.issueDate;
            if (issue.type != null) {
                section.type = issue.type;
            }
        }
        return section;
    }

    public String getName() {
        return name;
    }

    /** The display title; the name when no separate title is known. */
    public String getTitle() {
        return title != null ? title : name;
    }

    public String getLocalizedName() {
        return getTitle();
    }

    /** The display title, as analytics reads it. */
    public String displayName() {
        return getTitle();
    }

    /** The display title, as analytics reads it from an issue's publication(). */
    public String title() {
        return getTitle();
    }

    /** The cid, as analytics reports it (content id). */
    public String getContentId() {
        return cid;
    }

    /** The kind of publication (type), as analytics reads it. */
    public Type getCategory() {
        return type;
    }

    public String getFavoriteKey() {
        return favoriteId;
    }

    public void setFavoriteKey(String key) {
        favoriteId = key;
    }

    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    /** The title as the details screen shows it. */
    public String getDisplayedTitle() {
        return getTitle();
    }

    /** The service the title is read from. */
    public String getServiceName() {
        return serviceName;
    }

    /** The kind of publication as the reader's open options carry it ("newspaper", "magazine"...). */
    public String getPublicationType() {
        return type != null ? type.getAnalyticsName() : null;
    }

    /** The id the library knows the title's issue by: its cid. */
    public String getId() {
        return cid;
    }

    /** A title is paid unless the reading service is free. */
    public boolean isPaid() {
        for (Service service : services) {
            if (service.isFree()) {
                return false;
            }
        }
        return true;
    }

    /** The issue's date (an issue list's entry), the same field as {@code issueDate}. */
    public Date getDate() {
        return issueDate;
    }

    /** The date of the latest issue. */
    public Date getLatestDate() {
        return latestIssueDate;
    }

    @Override
    public String toString() {
        return "CatalogSection(cid=" + cid + ", name=" + name + ")";
    }
}
