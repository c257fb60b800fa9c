package com.evsanor.pressreader.android.core.dalravan.data.model;

/**
 * The titles of the notifications shown when the reader enters and leaves the sponsored hotzone,
 * as SponsorshipManager/GetNotificationTitles answers them. Read from JSON by Retrofit's converter.
 */
public class NotificationTitlesDto {
    public String enterTitle;
    public String exitTitle;
}
