package app.binding

/** The search screen's views under the name its suggestion observers use. */
typealias PublicationsHubBinding = databinding.FragmentSearchBinding
