/*
 * Converts a JSON array of home-feed items into cards, adding section headers and continue blocks
 * where the section changes. Page value 1 walks forward and tracks the current section in
 * firstSection. Any other value walks backward using secondSection. thirdSection records the first
 * section seen going forward, and the backward walk skips that section's header. Items that fail
 * to parse are logged and dropped, and connectivity cards are dropped while offline.
 */
package feed;

import app.ui2.NetworkUtils;

import cards.ArticleBlock;
import cards.CardContent;
import cards.ConnectivityBlock;
import cards.SectionBreakBlock;
import cards.SectionContinueBlock;
import cards.SectionHeaderBlock;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import logging.Log2;
import parsing.CardParser;

public final class SectionItemsMapper implements Function {
    public final TopNewsFeed owner;
    public final int pageSize;
    public final CardParser sectionParser;

    @Override
    public final Object apply(Object obj) {
        TopNewsFeed topNewsFeed = this.owner;
        int i = this.pageSize;
        CardParser cardParser = this.sectionParser;
        JsonArray jsonArray = (JsonArray) obj;
        Objects.requireNonNull(topNewsFeed);
        ArrayList arrayList = new ArrayList(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            // Going backward, the items are reversed here and each card is later prepended. The
            // output therefore keeps the input order: input a, b, c is processed as c, b, a and
            // comes out as A, B, C.
            if (i == 1) {
                arrayList.add(jsonElement);
            } else {
                arrayList.add(0, jsonElement);
            }
        }

        ArrayList arrayList2 = new ArrayList(jsonArray.size());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            try {
                JsonObject asJsonObject = ((JsonElement) it.next()).getAsJsonObject();
                JsonElement jsonElement2 = asJsonObject.get("section");
                // A throw here or anywhere later in the body skips only this item, after logging
                // it under the HomeFeed tag.
                CardContent cardContent = cardParser.parse(asJsonObject, false);
                // A ConnectivityBlock is kept only while NetworkUtils reports a connection.
                if (!(cardContent instanceof ConnectivityBlock) || NetworkUtils.isConnected()) {
                    HomeFeedSection headerSection = null;
                    // An item without a section ends the current run. Going forward, a
                    // SectionBreakBlock first gets a continue block for the section being left,
                    // and then firstSection is cleared.
                    if (jsonElement2 == null || jsonElement2.isJsonNull()) {
                        if (i == 1) {
                            if (cardContent instanceof SectionBreakBlock) {
                                arrayList2.add(new SectionContinueBlock(topNewsFeed.firstSection));
                            }
                            topNewsFeed.firstSection = null;
                        } else {
                            topNewsFeed.secondSection = null;
                        }
                    } else {
                        HomeFeedSection section = new HomeFeedSection(jsonElement2.getAsJsonObject());
                        if (cardContent instanceof ArticleBlock) {
                            ((ArticleBlock) cardContent).article.setHomeFeedSection(section);
                        }
                        if (i == 1) {
                            // Going forward, a header is due only when the section differs from
                            // the previous item's. For example, items X and Y in s1 and Z in s2,
                            // starting with no section, give header s1, X, Y, then continue s1 (if
                            // its type is 7, 6, 4 or 0), header s2, Z.
                            if (!section.equals(topNewsFeed.firstSection)) {
                                if (topNewsFeed.thirdSection == null) {
                                    topNewsFeed.thirdSection = section;
                                }
                                HomeFeedSection previousSection = topNewsFeed.firstSection;
                                if (previousSection != null) {
                                    int i2 = previousSection.type;
                                    if (i2 == 7 || i2 == 6 || i2 == 4 || i2 == 0) {
                                        arrayList2.add(new SectionContinueBlock(previousSection));
                                    }
                                }
                                headerSection = section;
                            }
                            topNewsFeed.firstSection = section;
                            // secondSection is seeded here only while it is still null, giving the
                            // backward walk a section to compare against.
                            if (topNewsFeed.secondSection == null) {
                                topNewsFeed.secondSection = section;
                            }
                        } else if (!section.equals(topNewsFeed.secondSection)) {
                            // Going backward, the header emitted is the one for the section being
                            // left, that is the previous secondSection, since items arrive in
                            // reverse. The first section met therefore gets no header.
                            if (topNewsFeed.secondSection != null) {
                                headerSection = topNewsFeed.secondSection;
                            }
                            topNewsFeed.secondSection = section;
                        }
                    }
                    if (i == 1) {
                        // Headers are added only for visible sections.
                        if (headerSection != null && headerSection.isVisible()) {
                            arrayList2.add(new SectionHeaderBlock(headerSection));
                        }
                        arrayList2.add(cardContent);
                    } else {
                        // Items are prepended, so the header goes in before the continue block
                        if (headerSection != null && headerSection.isVisible()) {
                            // The header for thirdSection is never prepended, but the continue
                            // block for the current section still is.
                            if (!headerSection.equals(topNewsFeed.thirdSection)) {
                                arrayList2.add(0, new SectionHeaderBlock(headerSection));
                            }
                            HomeFeedSection currentSection = topNewsFeed.secondSection;
                            if (currentSection != null) {
                                int i3 = currentSection.type;
                                if (i3 == 7 || i3 == 6 || i3 == 4 || i3 == 0) {
                                    arrayList2.add(0, new SectionContinueBlock(currentSection));
                                }
                            }
                        }
                        arrayList2.add(0, cardContent);
                    }
                }
            } catch (Throwable th) {
                Log2.Logger logger = Log2.LOGGER;
                logger.tag("HomeFeed");
                logger.error(th);
            }
        }
        return arrayList2;
    }

    public SectionItemsMapper(TopNewsFeed topNewsFeed, int i, CardParser sectionParser) {
        this.owner = topNewsFeed;
        this.pageSize = i;
        this.sectionParser = sectionParser;
    }
}
