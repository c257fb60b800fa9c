package app.viewmodel.items

import app.catalog3.VmModel
import listitems.CardContent

class VmModelItem(val vmModel: VmModel) : CardContent {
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
