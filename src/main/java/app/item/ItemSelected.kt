package app.item

/**
 * Bus event: an item of the library was selected.
 */
class ItemSelected
