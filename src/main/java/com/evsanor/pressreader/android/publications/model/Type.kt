package com.evsanor.pressreader.android.publications.model

/** The kinds of list a publications hub shows. */
enum class Type {
    TopNewspapers,
    TopMagazines,
    Categories,
    Countries,
    Languages,
    Featured
}
