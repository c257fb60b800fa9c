/*
 * Shows the strings of the "resource_ids" argument one at a time, each loaded by Glide, under an
 * "n / total" label, and steps to the next on each tap. onCreateView builds the views and restores
 * the position, navigate moves it, and show draws it.
 */
package com.evsanor.pressreader.android

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import fragments.BaseFragment

/**
 * A page's image gallery: one image at a time over a dark background, with its position. The
 * images come in the argument "resource_ids"; the issue date, slug and page it belongs to come in
 * "NEWSPAPER_DATE", "NEWSPAPER_SLUG" and "NEWSPAPER_PAGE". A tap shows the next image.
 */
class ImageGalleryFragment : BaseFragment() {

    private var imageView: ImageView? = null
    private var positionView: TextView? = null
    /**
     * Index into resourceIds, kept across recreation under "position".
     */
    var position = 0
        private set

    /**
     * Read from the arguments on every access; missing arguments give an empty list.
     */
    val resourceIds: List<String>
        get() = arguments?.getStringArrayList("resource_ids") ?: emptyList()

    val issueDate: String?
        get() = arguments?.getString("NEWSPAPER_DATE")

    val issueSlug: String?
        get() = arguments?.getString("NEWSPAPER_SLUG")

    val issuePage: String?
        get() = arguments?.getString("NEWSPAPER_PAGE")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val frame = FrameLayout(context)
        frame.setBackgroundColor(Color.BLACK)
        // A clickable frame takes the taps that miss the image, so they don't reach views
        // underneath.
        frame.isClickable = true
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        image.setOnClickListener { navigate(1) }
        frame.addView(image, FrameLayout.LayoutParams(-1, -1))
        val label = TextView(context)
        label.setTextColor(Color.WHITE)
        val params = FrameLayout.LayoutParams(-2, -2)
        params.gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
        frame.addView(label, params)
        imageView = image
        positionView = label
        if (savedInstanceState != null) {
            // A restored index may be past the end of the list; show resets it to 0.
            position = savedInstanceState.getInt("position", 0)
        }
        show()
        return frame
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("position", position)
    }

    override fun onDestroyView() {
        imageView = null
        positionView = null
        super.onDestroyView()
    }

    /** Moves [delta] images on (negative: back), wrapping around the gallery. */
    fun navigate(delta: Int) {
        val count = resourceIds.size
        if (count == 0) {
            return
        }
        // The second modulo keeps the index non-negative: position 0, delta -1, count 3 gives (-1
        // % 3 + 3) % 3 = 2.
        position = ((position + delta) % count + count) % count
        show()
    }

    private fun show() {
        // Does nothing before onCreateView sets the views or after onDestroyView clears them.
        val image = imageView ?: return
        val ids = resourceIds
        if (ids.isEmpty()) {
            positionView?.text = ""
            return
        }
        if (position >= ids.size) {
            position = 0
        }
        Glide.with(this).load(ids[position]).into(image)
        // position is zero-based, so the label counts from 1, e.g. index 2 of 5 reads "3 / 5".
        positionView?.text = "${position + 1} / ${ids.size}"
    }
}
