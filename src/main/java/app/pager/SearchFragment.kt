package app.pager

import databinding.FragmentSearchBinding

/** The search screen under the name its observers and listeners use. */
typealias SearchFragment = PublicationsSearchFragment

/** The search screen's views while they exist. */
fun PublicationsSearchFragment.Companion.requireBinding(fragment: PublicationsSearchFragment): FragmentSearchBinding =
    fragment.binding
