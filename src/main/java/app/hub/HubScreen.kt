package app.hub

/** A hub screen whose content can be loaded again from its source. */
interface HubScreen {
    fun reload()
}
