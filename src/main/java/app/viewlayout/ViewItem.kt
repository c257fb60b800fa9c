package app.viewlayout

/** An entry of a list view of the publications screens. */
interface ViewItem
