package com.evsanor.pressreader.android.publications.view

/** The filters a publications screen offers. */
object FilterView {
    enum class Type { Category, Country, Language }
}
