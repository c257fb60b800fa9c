package app.viewmodel.items

import app.catalog3.VmModel
import listitems.CardContent

class VmModelItem(val vmModel: VmModel) : CardContent {

    /** A row over a model of its own (a feed's header card). */
    constructor() : this(VmModel())
    override fun getLabel(): String? {
        return null
    }

    override fun getItemId(): Long {
        // Identity hash of this wrapper, so a new wrapper around the same model usually gets a
        // different id.
        return this.hashCode().toLong()
    }

    override fun getType(): Int {
        return 1002
    }
}
