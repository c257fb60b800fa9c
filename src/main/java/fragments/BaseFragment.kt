package fragments

import androidx.fragment.app.Fragment

/**
 * Base of the reader's content fragments (text view, article details, gallery). The reader
 * forwards configuration changes to every BaseFragment in its router.
 */
open class BaseFragment : Fragment()
