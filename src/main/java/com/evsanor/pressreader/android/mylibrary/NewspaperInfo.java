package com.evsanor.pressreader.android.mylibrary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Names one newspaper issue to open: its publication (cid), issue date, service and, optionally,
 * the article and page to open at. Passed between screens as a Parcelable.
 *
 * The publication id is also read and written as "cid", and the issue date as "date": these are
 * the same two fields under a second name (getCid/setCid, getDate/setDate).
 */
public class NewspaperInfo implements Parcelable {
    public String publicationId;
    public Date issueDate;
    public String serviceName;
    public String name;
    public String articleId;
    public int pageNumber;
    public String newspaperId;
    public String id;
    public String userId;
    public boolean isPaid;
    public String publicationType;

    public NewspaperInfo() {
    }

    public static NewspaperInfo create(String cid, Date date) {
        NewspaperInfo info = new NewspaperInfo();
        info.publicationId = cid;
        info.issueDate = date;
        return info;
    }

    public static NewspaperInfo fromCidAndDate(String cid, Date date) {
        return create(cid, date);
    }

    public String getCid() {
        return publicationId;
    }

    public void setCid(String cid) {
        this.publicationId = cid;
    }

    public Date getDate() {
        return issueDate;
    }

    public void setDate(Date date) {
        this.issueDate = date;
    }

    protected NewspaperInfo(Parcel in) {
        publicationId = in.readString();
        long time = in.readLong();
        issueDate = time == Long.MIN_VALUE ? null : new Date(time);
        serviceName = in.readString();
        name = in.readString();
        articleId = in.readString();
        pageNumber = in.readInt();
        newspaperId = in.readString();
        id = in.readString();
        userId = in.readString();
        isPaid = in.readInt() != 0;
        publicationType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(publicationId);
        dest.writeLong(issueDate == null ? Long.MIN_VALUE : issueDate.getTime());
        dest.writeString(serviceName);
        dest.writeString(name);
        dest.writeString(articleId);
        dest.writeInt(pageNumber);
        dest.writeString(newspaperId);
        dest.writeString(id);
        dest.writeString(userId);
        dest.writeInt(isPaid ? 1 : 0);
        dest.writeString(publicationType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewspaperInfo> CREATOR = new Creator<NewspaperInfo>() {
        @Override
        public NewspaperInfo createFromParcel(Parcel in) {
            return new NewspaperInfo(in);
        }

        @Override
        public NewspaperInfo[] newArray(int size) {
            return new NewspaperInfo[size];
        }
    };
}
