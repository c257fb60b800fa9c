/*
 * Five display layouts: list, two grid sizes, newsstand and carousel.
 */
package app.viewlayout;

public enum ViewMode {
    List,
    GridSmall,
    Grid,
    Newsstand,
    Carousel,
}
