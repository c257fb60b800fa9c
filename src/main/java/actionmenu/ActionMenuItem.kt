package actionmenu

/**
 * One row of an action menu. A header row (type [TYPE_HEADER]) shows only its title; an action
 * row shows its icon, title and current [value], and runs [action] when picked.
 */
class ActionMenuItem(
    @JvmField val type: Int,
    @JvmField val icon: Int,
    @JvmField val title: String?,
    @JvmField val subtitle: String?,
    @JvmField val action: Runnable?,
) {
    /** An action row; [checked] marks a row shown as selected. */
    constructor(icon: Int, title: String?, subtitle: String?, checked: Boolean, action: Runnable?) :
        this(TYPE_ACTION, icon, title, subtitle, action) {
        this.checked = checked
    }

    @JvmField
    var checked: Boolean = false

    /** The current setting shown at the end of the row (for example "On"), or null. */
    @JvmField
    var value: String? = null

    val isHeader: Boolean
        get() = type == TYPE_HEADER

    companion object {
        const val TYPE_ACTION = 0
        const val TYPE_HEADER = 1
    }
}
