package content;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.dates.DateUtils;
import json.JsonHelpers;

import java.text.ParseException;

/**
 * A gift campaign as a feed card and the campaign screen show it: its look (colours, background image,
 * texts), who gave it, its state (status 40 = open, locked, claimed, owned, copies left) and the
 * issue it opens.
 */
public class Publication {
    public String giftId;
    /** Key of the gift campaign, passed when the gift is allocated. */
    public String giftKey;
    /** Background image; a relative URL is completed with the server's base URL when loaded. */
    public String imageUrl;
    /** The campaign's logo image; a relative URL is completed with the server's base URL when loaded. */
    public String logoUrl;
    public int imageWidth;
    public int imageHeight;
    /** Colour strings as "#RRGGBB" or "#AARRGGBB"; empty for the default. */
    public String backgroundColor;
    public String buttonColor;
    /** Text colour as an ARGB int. */
    public int textColor;
    public String title;
    public String description;
    /** The congratulation text shown once the gift's newspaper is known. */
    public String message;
    public String userName;
    public String userAvatarUrl;
    public int status;
    public int copiesLeft;
    /** 1 for an issue gift, whose newspaperInfo names the issue. */
    public int giftType;
    public NewspaperInfo newspaperInfo;
    public boolean isShareable;
    public boolean isClaimed;
    public boolean isLocked;
    /** True when the reader already has the gift's issue. */
    public boolean isOwned;

    public Publication() {
    }

    /**
     * A gift campaign as the server describes it ("campaignId", "giftItem", "owner", "user",
     * "offer", "theme", "claims", "status"). Missing members leave the defaults; the image paths
     * default to "" and the text colour to opaque black.
     */
    public Publication(JsonObject campaign) {
        JsonElement json = campaign;
        // The campaign id both names the campaign and is the key its gift is allocated under.
        giftId = JsonHelpers.getString(json, "campaignId", null);
        giftKey = giftId;
        giftType = JsonHelpers.getInt(json, "giftItem.giftType", 0);
        String cid = JsonHelpers.getString(json, "giftItem.cid", null);
        if (cid != null) {
            String issueDate = JsonHelpers.getString(json, "giftItem.issueDate", null);
            newspaperInfo = NewspaperInfo.create(cid, null);
            newspaperInfo.newspaperId = cid;
            newspaperInfo.id = JsonHelpers.getString(json, "giftItem.issueKey", null);
            if (issueDate != null) {
                try {
                    newspaperInfo.issueDate = DateUtils.parse(issueDate);
                } catch (ParseException e) {
                    // An unreadable date leaves the issue without a date.
                }
            }
        }
        // The first page's size gives the issue preview its aspect ratio.
        imageWidth = JsonHelpers.getInt(json, "giftItem.firstPage.width", 0);
        imageHeight = JsonHelpers.getInt(json, "giftItem.firstPage.height", 0);
        userName = JsonHelpers.getString(json, "owner.nickname", null);
        userAvatarUrl = JsonHelpers.getString(json, "owner.photoUrl", null);
        isClaimed = JsonHelpers.getBoolean(json, "user.claimed");
        isOwned = JsonHelpers.getBoolean(json, "user.hasAccess");
        isShareable = JsonHelpers.getBoolean(json, "user.canShare");
        logoUrl = JsonHelpers.getString(json, "offer.logoImageId", "");
        title = JsonHelpers.getString(json, "offer.text", null);
        description = JsonHelpers.getString(json, "offer.motto", null);
        imageUrl = JsonHelpers.getString(json, "theme.cover.fileId", "");
        backgroundColor = JsonHelpers.getString(json, "theme.colors.background", "");
        buttonColor = JsonHelpers.getString(json, "theme.colors.buttons", "");
        textColor = 0xff000000;
        String text = JsonHelpers.getString(json, "theme.colors.text", null);
        if (text != null && !text.isEmpty()) {
            try {
                textColor = android.graphics.Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                // An unreadable colour keeps the default.
            }
        }
        copiesLeft = JsonHelpers.getInt(json, "claims.remaining", 0);
        status = JsonHelpers.getInt(json, "status", 0);
    }

    /** The gift's id (giftId). */
    public String getId() {
        return giftId;
    }
}
