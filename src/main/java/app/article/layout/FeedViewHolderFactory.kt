/*
 * Turns the integer view types used by the feed's RecyclerView adapters into view holders, each
 * wrapping a new row view made on every call. Most rows are inflated from a layout, while the
 * recommended card is assembled in code and the interests row also gets its own horizontal list.
 * create casts whatever the open createViewHolder returns, and createViewHolder by default hands
 * off to createViewHolder2, so a subclass can replace either step and still be served by create.
 * Going by the layout names, the types cover loading rows, sections and special cards, single-card
 * rows, and two-, three- and four-column composites. Two reserved top values give debug and
 * unknown blocks, and every other type throws.
 */
package app.article.layout

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.article.layout.fourcolumn.FourColumnEightArticlesViewHolder
import app.article.layout.fourcolumn.FourColumnFiveArticlesThreeImagesViewHolder
import app.article.layout.fourcolumn.FourColumnFourArticlesNoImagesViewHolder
import app.article.layout.fourcolumn.FourColumnFourArticlesTwoImagesViewHolder
import app.article.layout.fourcolumn.FourColumnFourArticlesTwoImagesLongViewHolder
import app.article.layout.fourcolumn.FourColumnFourArticlesFourImagesViewHolder
import app.article.layout.fourcolumn.FourColumnSixArticlesNoImagesViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesCenterTwoSideViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesCenterTwoSideOneRowViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesNoImageViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesNoImageTwoSideImageViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesNoImageOneSideImageViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesNoImageTwoColumnViewHolder
import app.article.layout.fourcolumn.FourColumnFourArticlesNoImagesAltViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesViewHolder
import app.article.layout.fourcolumn.FourColumnThreeArticlesOneImageTwoSideViewHolder
import app.article.layout.threecolumn.ThreeColumnFiveArticlesViewHolder
import app.article.layout.threecolumn.ThreeColumnFourArticlesTwoImagesViewHolder
import app.article.layout.threecolumn.ThreeColumnOneArticleViewHolder
import app.article.layout.threecolumn.ThreeColumnSixArticlesViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesNoImageViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesCenterImageViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesTwoImagesViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesViewHolder
import app.article.layout.threecolumn.ThreeColumnTwoArticlesCenterImageViewHolder
import app.article.layout.threecolumn.ThreeColumnTwoArticlesLeftImageViewHolder
import app.article.layout.threecolumn.ThreeColumnTwoArticlesNoImageViewHolder
import app.article.layout.threecolumn.ThreeColumnTwoArticlesRightImageViewHolder
import app.article.layout.threecolumn.ThreeColumnThreeArticlesNoImageAltViewHolder
import app.article.layout.twocolumn.TwoColumnFourArticlesLargeSmallViewHolder
import app.article.layout.twocolumn.TwoColumnFourArticlesViewHolder
import app.article.layout.twocolumn.TwoColumnOneArticleViewHolder
import app.article.layout.twocolumn.TwoColumnOneArticleRightImageViewHolder
import app.article.layout.twocolumn.TwoColumnThreeArticlesNoImageViewHolder
import app.article.layout.twocolumn.TwoColumnThreeArticlesViewHolder
import app.article.layout.twocolumn.TwoColumnThreeArticlesTwoSmallViewHolder
import app.article.layout.twocolumn.TwoColumnTwoArticlesNoImagesViewHolder
import app.article.layout.twocolumn.TwoColumnTwoArticlesOneImageViewHolder
import app.article.layout.twocolumn.TwoColumnTwoArticlesViewHolder
import app.article.layout.twocolumn.TwoColumnTwoArticlesNoImagesAltViewHolder
import app.flow.text.ButtonStyle
import cards.RecommendedCardBuilder
import cards.CardContent
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils
import theme.AttrResolver

/**
 * Holds no state, so one instance can serve any number of adapters. It is open so subclasses can
 * override createViewHolder or createViewHolder2. If an override of createViewHolder returns null,
 * the cast in create throws, because it casts to a non-null type.
 */
open class FeedViewHolderFactory {

    /** [createViewHolder2] typed for the feed adapters, whose holders bind any card. */
    @Suppress("UNCHECKED_CAST")
    fun create(viewGroup: ViewGroup?, viewType: Int): BaseArticleViewHolder<CardContent> =
        createViewHolder(viewGroup, viewType) as BaseArticleViewHolder<CardContent>

    /** The holder for [viewType]: the feed's own (createViewHolder2) unless a factory makes its own. */
    open fun createViewHolder(parent: ViewGroup?, viewType: Int): BaseArticleViewHolder<*>? =
        createViewHolder2(parent, viewType)

    /**
     * The default table from view type to holder, built with the usual RecyclerView pattern of
     * inflating against the parent with attachToRoot false. The parent supplies layout params, and
     * the RecyclerView attaches the view itself. Callers must pass a parent: every branch that
     * uses viewGroup!! throws NullPointerException when it is null.
     */
    open fun createViewHolder2(viewGroup: ViewGroup?, viewType: Int): BaseArticleViewHolder<*> {
        // Each branch builds a holder of a different generic type, so the result is star-projected
        // and create does the single unchecked cast. Constants are distinct, so branch order does
        // not change which one matches.
        return when (viewType) {
            -4 -> ShowMoreViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.listview_loading_manual, viewGroup, false))
            -3 -> ShowMoreViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.listview_loading_full, viewGroup, false))
            -2 -> ShowMoreViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.listview_loading, viewGroup, false))
            // Types 10 and 12 share the plain section layout with type 1
            1, 10, 12 -> HomeFeedSectionViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_section, viewGroup, false))
            // Type 2 inflates article_flow_article, the same layout that type 106 inflates for
            // FeedCardViewHolder. The holder class is what tells the two apart.
            2 -> ArticleFlowArticleViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_flow_article, viewGroup, false))
            // Type 5 gives SpacerViewHolder and reuses the search_nothing layout instead of a
            // dedicated spacer layout.
            5 -> SpacerViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.search_nothing, viewGroup, false))
            // Type 6 gives DividerViewHolder on the flow_end_stream layout.
            6 -> DividerViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.flow_end_stream, viewGroup, false))
            7 -> GiftViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.campaign_issue_gift, viewGroup, false))
            // Type 8 gives ArticleFlowPageSetViewHolder. The page-set row has its own layout,
            // separate from the single flow article of type 2.
            8 -> ArticleFlowPageSetViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_flow_page_set, viewGroup, false))
            9 -> AdBlockViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.pr_adblock, viewGroup, false))
            // Type 11 uses the section "continue" layout, distinct from the plain section layout
            // shared by types 1, 10 and 12.
            11 -> SectionTitleViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_section_continue, viewGroup, false))
            // Types 101 to 106 are single-card rows, each pairing one home-feed layout with its
            // own holder class.
            101 -> AnchorViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_anchor, viewGroup, false))
            102 -> SingleCardViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_small, viewGroup, false))
            103 -> ArticleTextViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_compact, viewGroup, false))
            104 -> ExpandableTextViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_compact_image, viewGroup, false))
            105 -> BannerCardViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_invert, viewGroup, false))
            106 -> FeedCardViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_flow_article, viewGroup, false))
            // Types 201 to 211 are two-column composites. Each layout name states the column
            // count, the article count and often the images, for example
            // 2column_4articles_1large_2small_images for type 205.
            201 -> TwoColumnTwoArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_2articles, viewGroup, false))
            202 -> TwoColumnOneArticleViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_1article, viewGroup, false))
            203 -> TwoColumnTwoArticlesNoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false))
            204 -> TwoColumnThreeArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_3articles, viewGroup, false))
            205 -> TwoColumnFourArticlesLargeSmallViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_4articles_1large_2small_images, viewGroup, false))
            206 -> TwoColumnThreeArticlesTwoSmallViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_3articles_2small_images, viewGroup, false))
            207 -> TwoColumnFourArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_4articles, viewGroup, false))
            208 -> TwoColumnOneArticleRightImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_1article_right_image, viewGroup, false))
            209 -> TwoColumnTwoArticlesOneImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_2articles_1image, viewGroup, false))
            210 -> TwoColumnThreeArticlesNoImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_3articles_no_image, viewGroup, false))
            // Type 211 inflates the same layout as type 203 but builds
            // TwoColumnTwoArticlesNoImagesAltViewHolder around it.
            211 -> TwoColumnTwoArticlesNoImagesAltViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_2column_2articles_no_images, viewGroup, false))
            // Types 301 to 314 are the three-column composites, named the same way as the
            // two-column ones.
            301 -> ThreeColumnThreeArticlesNoImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false))
            302 -> ThreeColumnThreeArticlesNoImageFirstNoDescViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles_no_image_first_no_desc, viewGroup, false))
            303 -> ThreeColumnThreeArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles, viewGroup, false))
            304 -> ThreeColumnThreeArticlesCenterImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles_center_image, viewGroup, false))
            305 -> ThreeColumnThreeArticlesTwoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles_2images, viewGroup, false))
            306 -> ThreeColumnOneArticleViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_1article, viewGroup, false))
            307 -> ThreeColumnTwoArticlesNoImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_2articles_no_image, viewGroup, false))
            308 -> ThreeColumnTwoArticlesRightImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_2articles_right_image, viewGroup, false))
            309 -> ThreeColumnTwoArticlesLeftImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_2articles_left_image, viewGroup, false))
            310 -> ThreeColumnTwoArticlesCenterImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_2articles_center_image, viewGroup, false))
            311 -> ThreeColumnFourArticlesTwoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_4articles_2images, viewGroup, false))
            312 -> ThreeColumnFiveArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_5articles, viewGroup, false))
            313 -> ThreeColumnSixArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_6articles, viewGroup, false))
            // Type 314 reuses the layout of type 301 with
            // ThreeColumnThreeArticlesNoImageAltViewHolder.
            314 -> ThreeColumnThreeArticlesNoImageAltViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_3column_3articles_no_image, viewGroup, false))
            // Types 401 to 416 are the four-column composites.
            401 -> FourColumnThreeArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles, viewGroup, false))
            402 -> FourColumnFourArticlesNoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false))
            403 -> FourColumnFourArticlesFourImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_4articles_4images, viewGroup, false))
            404 -> FourColumnThreeArticlesOneImageTwoSideViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_one_image_2_side, viewGroup, false))
            405 -> FourColumnFiveArticlesThreeImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_5articles_3images, viewGroup, false))
            406 -> FourColumnFourArticlesTwoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_4articles_2images, viewGroup, false))
            407 -> FourColumnFourArticlesTwoImagesLongViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_4articles_2images_long, viewGroup, false))
            408 -> FourColumnEightArticlesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_8articles_8images, viewGroup, false))
            409 -> FourColumnSixArticlesNoImagesViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_6articles_no_images, viewGroup, false))
            410 -> FourColumnThreeArticlesCenterTwoSideViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_center_2_side, viewGroup, false))
            411 -> FourColumnThreeArticlesCenterTwoSideOneRowViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_center_2_side_one_row, viewGroup, false))
            412 -> FourColumnThreeArticlesNoImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_no_image, viewGroup, false))
            413 -> FourColumnThreeArticlesNoImageTwoSideImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_side_image, viewGroup, false))
            414 -> FourColumnThreeArticlesNoImageOneSideImageViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_no_image_one_side_image, viewGroup, false))
            415 -> FourColumnThreeArticlesNoImageTwoColumnViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_3articles_no_image_2_column, viewGroup, false))
            // Type 416 reuses the layout of type 402 with
            // FourColumnFourArticlesNoImagesAltViewHolder.
            416 -> FourColumnFourArticlesNoImagesAltViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.article_composite_4column_4articles_noimages, viewGroup, false))
            14 -> {
                // The recommended card is built in code rather than inflated from a layout
                val context = viewGroup!!.context
                // The builder is created with the parent's context and the value 6. All the calls
                // below act on this one builder, and its view becomes the holder's item view at
                // the end.
                val recommendedCard = RecommendedCardBuilder(context, 6)
                // Multiplying by 0f gives 0 at any density, so both title paddings passed next are
                // 0 pixels.
                val titlePadding = (ScreenUtils.density * 0f).toInt()
                // The main title's text size is 28 times scaledDensity, so it follows the user's
                // font scale. At scaledDensity 2.0 it is 56f pixels. The typeface is looked up by
                // family name through Typeface.create, and the color comes from colorOnSecondary.
                // The trailing integers are passed through as given.
                recommendedCard.title(
                    R.string.recommended,
                    titlePadding,
                    titlePadding,
                    ScreenUtils.scaledDensity * 28,
                    Typeface.create("sans-serif-black", Typeface.NORMAL),
                    ContextCompat.getColor(context, R.color.colorOnSecondary), 3, 0, 896
                )
                // The subtitle's pixel value is 30 times density, truncated by toInt. At density
                // 2.5 it is 75, and at 1.75 it is 52.
                recommendedCard.subtitle(
                    R.string.newsfeed_recommended_card_subtitle, 0, (30 * ScreenUtils.density).toInt(),
                    ContextCompat.getColor(context, R.color.colorTextSecondary), 3, 0, 0, 0, 0f, 0, 3968
                )
                // The card image uses 20 times density. At density 3.0 that is 60 pixels.
                recommendedCard.image(
                    R.drawable.newsfeed_recommended_card_image, (ScreenUtils.density * 20).toInt(), 0, 56
                )
                // This second title passes 0f and a null typeface instead of a size and font. Its
                // color is resolved from the theme attribute feedCardTitleTextColor through
                // AttrResolver against the builder's context, so it follows the active theme. It
                // is tagged with the id newsfeed_recommended_card_second_title.
                recommendedCard.title(
                    R.string.newsfeed_recommended_card_empty, (0 * ScreenUtils.density).toInt(),
                    (ScreenUtils.density * 10).toInt(), 0f, null,
                    AttrResolver.resolve(recommendedCard.context, R.attr.feedCardTitleTextColor), 0,
                    R.id.newsfeed_recommended_card_second_title, 472
                )
                // The second text carries a width-like value of 300 times density, which is 600
                // pixels at density 2.0. It is colored grey_30 and tagged with
                // newsfeed_recommended_card_second_text.
                recommendedCard.subtitle(
                    R.string.newsfeed_recommended_card_empty_description, 0, (10 * ScreenUtils.density).toInt(),
                    ContextCompat.getColor(recommendedCard.context, R.color.grey_30), 0, 0, 0, (300 * ScreenUtils.density).toInt(), 0f,
                    R.id.newsfeed_recommended_card_second_text, 1904
                )
                // The call-to-action button uses ButtonStyle.PRIMARY and the id
                // newsfeed_recommended_card_button.
                recommendedCard.button(
                    R.string.onboarding_choose_interests, 0, (20 * ScreenUtils.density).toInt(),
                    ButtonStyle.PRIMARY, R.id.newsfeed_recommended_card_button, 48
                )
                // Gives 16 dp of padding on all four sides. At density 3.0 that is 48 pixels each.
                val cardPadding = (16 * ScreenUtils.density).toInt()
                recommendedCard.view.setPadding(cardPadding, cardPadding, cardPadding, cardPadding)
                recommendedCard.view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSecondary))
                // Elevation is scaled by scaledDensity rather than density. At scaledDensity 2.0
                // this gives 4f pixels.
                recommendedCard.view.setElevation(2 * ScreenUtils.scaledDensity)
                // Returns from the function directly instead of yielding a value from the branch.
                // The result is the same, because the when is the returned expression.
                return RecommendedCardViewHolder(recommendedCard.view)
            }
            // Type 24 inflates section_header for SectionHeaderViewHolder.
            24 -> SectionHeaderViewHolder(LayoutInflater.from(viewGroup?.context).inflate(R.layout.section_header, viewGroup, false))
            25 -> {
                // The viewGroup!! here lets the compiler smart-cast the parameter to non-null, so
                // the next line can read viewGroup.context without a check.
                val interestsSectionViewHolder = InterestsSectionViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.article_homefeed_section_interests, viewGroup, false))
                // The nested list scrolls horizontally and not reversed. It is set up here, once
                // per holder, because RecyclerView reuses holders across many binds.
                interestsSectionViewHolder.recyclerView.setLayoutManager(LinearLayoutManager(viewGroup.context, LinearLayoutManager.HORIZONTAL, false))
                // The adapter receives the holder that owns the nested list.
                interestsSectionViewHolder.recyclerView.setAdapter(InterestsAdapter(interestsSectionViewHolder))
                return interestsSectionViewHolder
            }
            else -> {
                // Reached only for types not listed above. Only the two highest Int values map to
                // a holder here.
                when (viewType) {
                    // 2147483646 is Int.MAX_VALUE minus one and gives EmptyTextViewHolder on the
                    // debug_string_block layout.
                    2147483646 -> return EmptyTextViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.debug_string_block, viewGroup, false))
                    // 2147483647 is Int.MAX_VALUE and gives TitleViewHolder on the unknown_block
                    // layout.
                    2147483647 -> return TitleViewHolder(LayoutInflater.from(viewGroup!!.context).inflate(R.layout.unknown_block, viewGroup, false))
                }
                // Every other type ends here. For example, 0, 3, 13, 212 or 417 throws
                // IllegalArgumentException with a message such as "212 not implemented".
                throw IllegalArgumentException("$viewType not implemented")
            }
        }
    }

}
