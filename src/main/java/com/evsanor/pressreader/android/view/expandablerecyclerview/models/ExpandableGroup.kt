package com.evsanor.pressreader.android.view.expandablerecyclerview.models

import android.os.Parcelable

/** One group of an expandable list: its title and its items (shown as the group's children). */
open class ExpandableGroup<T : Parcelable>(val title: String, val items: List<T>) {

    fun getItemCount(): Int = items.size
}
