package cards;

/**
 * A feed card that ends the current home-feed section without starting another; the feed closes
 * the section with its continue row before it. The feeds in this tree parse no such card.
 */
public abstract class SectionBreakBlock implements CardContent {
}
