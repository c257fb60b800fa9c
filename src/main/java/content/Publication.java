package content;

import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

/**
 * A gift publication of a campaign as a feed card shows it: its look (colours, background image,
 * texts), who gave it, its state (status 40 = open, locked, claimed, owned, copies left) and the
 * issue it opens.
 */
public class Publication {
    public String giftId;
    /** Key of the gift campaign, passed when the gift is allocated. */
    public String giftKey;
    /** Background image; a relative URL is completed with the server's base URL when loaded. */
    public String imageUrl;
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

    /** The gift's id (giftId). */
    public String getId() {
        return giftId;
    }
}
