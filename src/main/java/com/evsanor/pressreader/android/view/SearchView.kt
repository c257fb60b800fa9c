/*
 * Builds a search field from an inflated layout: an edit text, a magnifier icon that becomes a
 * back arrow, a close button and a progress indicator. The two-argument constructor reads styled
 * attributes for backgrounds, text, hint and icon colours, then inflates the views and wires their
 * listeners. Focus and text state feed updateIcons, which switches the field between its idle and
 * active background and icon. Text changes, the keyboard search action, clearing and closing are
 * reported to SearchListener. goBack chooses between clearing and closing based on whether the
 * field has focus.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView.OnEditorActionListener
import androidx.core.content.ContextCompat
import com.evsanor.kwongwah.android.R
import com.evsanor.pressreader.android.newspaperview.ScreenUtils

class SearchView(
    context: Context,
    attrs: AttributeSet?,
    styleId: Int
) :
    RelativeLayout(context, attrs, styleId) {

    /**
     * Runs the deferred icon refreshes on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in the two-argument constructor after inflation.
     */
    lateinit var searchEditText: EditText
    private lateinit var searchClose: ImageView
    lateinit var searchMagIcon: ImageView
    private lateinit var progressIndicator: View

    var listener: SearchListener? = null

    /**
     * When false, the active field keeps the magnifier, and clearing text with the close button
     * also runs goBack. forceShowBackIcon shows the arrow in every state.
     */
    var showBackIcon = true
    var forceShowBackIcon = false

    /**
     * These are the edit text's backgrounds, idle and active, not the view's own background.
     */
    private var background: Drawable? = null
    private var hintColor: Int = 0
    private var textColor: Int = 0
    private var focusedBackground: Drawable? = null

    private var iconTint: Int = 0

    /**
     * Passes -1 as the style to the primary constructor.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {

        var searchBackground: Drawable? = null

        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SettingsSearchView, 0, 0
        )

        // The TypedArray is recycled in finally even if reading an attribute throws.
        try {
            // 5: search field background, used for both states unless overridden below
            searchBackground = (if (a.hasValue(5)) {
                // If index 5 is missing, search_white_bg is used for both states. Indexes 4 and 3
                // can then replace the idle and active backgrounds separately.
                a.getDrawable(5)
            } else {
                null
            }) ?: resources.getDrawable(R.drawable.search_white_bg, null)
            focusedBackground = searchBackground
            background = searchBackground

            // 16: text color
            textColor = if (a.hasValue(16)) {
                a.getColor(16, 0)
            } else {
                if (ScreenUtils.isLargeScreen()) {
                    Color.BLACK
                } else {
                    -1
                }
            }

            // 4: background while the field is idle
            if (a.hasValue(4)) {
                background = a.getDrawable(4)
            }

            // 3: background while the field is focused or has text
            if (a.hasValue(3)) {
                searchBackground = a.getDrawable(3)
                focusedBackground = searchBackground
            }

            if (a.hasValue(6)) {
                a.getDrawable(6)
            }

            // 11: hint color, also the tint of the search icon
            hintColor = a.getColor(11, resources.getColor(R.color.search_hint_color))

            val focusedHintColor = a.getColor(10, resources.getColor(R.color.search_hint_color_focused))

            // 12: tint of the back and close icons
            iconTint = if (a.hasValue(12))
                a.getColor(12, 0)
            else
                ContextCompat.getColor(context, R.color.local_store_search_back_icon_color)

            // 7: background of the whole view
            if (a.hasValue(7)) {
                // This sets the background of the whole view, not the field stored above.
                setBackground(a.getDrawable(7))
            }
        } finally {
            a.recycle()
        }

        // The views must be inflated before the lookups below.
        LayoutInflater.from(context).inflate(R.layout.publication_search_view, this)

        searchEditText = findViewById<EditText>(R.id.et_search_view)!!
        searchClose = findViewById<ImageView>(R.id.searchClose)!!
        searchMagIcon = findViewById<ImageView>(R.id.search_mag_icon)!!
        progressIndicator = findViewById<View>(R.id.loading_indicator)!!

        searchEditText.background = background
        // Applies until the first updateIcons, which tints the magnifier with hintColor instead.
        searchMagIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)

        // A boolean resource decides whether the close button is tinted as well.
        if (resources.getBoolean(R.bool.publications_search_tint_close_button)) {
            searchClose.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
        }

        searchEditText.setTextColor(textColor)
        searchEditText.setHintTextColor(hintColor)
        searchEditText.hint = "${context.getString(R.string.search_local_store)}..."


        // Replaced if setOnMagIconClickListener is called.
        searchMagIcon.setOnClickListener { goBack() }

        // Gaining or losing focus switches the field between active and idle; losing it also hides
        // the keyboard.
        searchEditText.onFocusChangeListener = OnFocusChangeListener { i, hasFocus ->
            updateIcons()
            if (!hasFocus) {
                hideKeyboard()
            }
        }

        // With text present, the field is cleared, which reports an empty query, and goBack runs
        // only under the conditions below. With no text, goBack runs directly.
        // setOnCloseClickListener replaces this handler.
        searchClose.setOnClickListener {
            if (searchEditText.text.isNotEmpty()) {
                setText("")
                removeCallbacks(null)

                if (!showBackIcon || resources.getBoolean(R.bool.publications_search_close_completes_search)) {
                    goBack()
                }
            } else {
                goBack()
            }
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // s is the whole field text, so the button stays visible while any text remains.
                searchClose.visibility = if (s.isEmpty()) View.GONE else View.VISIBLE
                updateIcons()
                listener?.onQueryChanged(s.toString())
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // Only the search action is consumed; any other action returns false.
        searchEditText.setOnEditorActionListener(OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener?.onSearchSubmitted()
                return@OnEditorActionListener true
            }
            false
        })
        // A back key release clears focus instead of acting as back. The key press itself returns
        // false and is not consumed.
        searchEditText.setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    searchEditText.clearFocus()
                    return true
                }
                return false
            }
        })
    }

    /**
     * When unfocused, the listener hears a close. When focused, focus is dropped and the keyboard
     * hidden, and the listener hears a clear, though the text is kept.
     */
    private fun goBack() {
        if (!searchEditText.hasFocus()) {
            listener?.onSearchClosed()
        } else {
            unfocusSearch(true)
            listener?.onSearchCleared()
        }
    }

    /**
     * Clearing focus already triggers updateIcons through the focus listener. The posted call
     * refreshes the icons again once the current message has run.
     */
    fun unfocusSearch(hideKeyboard: Boolean) {
        searchEditText.clearFocus()
        if (hideKeyboard) {
            hideKeyboard()
            handler.post(Runnable { updateIcons() })
        }
    }

    fun unfocusIfFocused() {
        if (searchEditText.hasFocus()) {
            unfocusSearch(true)
        }
    }

    fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText.windowToken, 0)
    }

    fun focusSearchField() {
        searchEditText.requestFocus()
        // Refreshes the icons again 300 ms after the focus request.
        handler.postDelayed({ updateIcons() }, 300)
    }

    private fun updateIcons() {
        // Elvis binds tighter than >, so this is length-or-0 > 0. For example, an unfocused field
        // holding "abc" still counts as active.
        val hasSearchText = searchEditText.hasFocus() || searchEditText.text?.length ?: 0 > 0
        searchEditText.background = if (hasSearchText) focusedBackground else background
        // The back arrow takes iconTint and the magnifier takes hintColor.
        if (forceShowBackIcon || (hasSearchText && showBackIcon)) {
            searchMagIcon.setImageResource(R.drawable.ic_arrow_back_black_24dp)
            searchMagIcon.setColorFilter(iconTint, PorterDuff.Mode.SRC_ATOP)
        } else {
            searchMagIcon.setImageResource(R.drawable.ic_search)
            searchMagIcon.setColorFilter(hintColor, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * The close button is hidden while in progress and shown again afterwards only if text
     * remains.
     */
    fun setInProgress(inProgress: Boolean) {
        progressIndicator.visibility = if (inProgress) VISIBLE else GONE
        searchClose.visibility = if (!inProgress && searchEditText.text.isNotEmpty()) VISIBLE else GONE
    }

    /**
     * The cursor moves to the end; null gives an empty field with the cursor at 0. The text
     * watcher passes the new text to the listener.
     */
    fun setText(text: String?) {
        searchEditText.setText(text)
        searchEditText.setSelection(text?.length ?:0)
    }

    fun setHint(stringId: Int) {
        searchEditText.setHint(stringId)
    }

    /**
     * Replaces the goBack handler set in the constructor.
     */
    fun setOnMagIconClickListener(clickListener: () -> Unit) {
        searchMagIcon.setOnClickListener { clickListener() }
    }

    /**
     * Replaces the default clear-or-go-back handling.
     */
    fun setOnCloseClickListener(clickListener: () -> Unit) {
        searchClose.setOnClickListener {
            clickListener()
        }
    }

    /** Empties the field (the listener hears the cleared text) and drops its focus. */
    fun clear() {
        // Setting empty text reports an empty query before focus is dropped.
        setText("")
        unfocusSearch(true)
    }

    /** Submits the text in the field, as the keyboard's search action does. */
    fun submit() {
        // Sends only the event; the text stays as it is.
        listener?.onSearchSubmitted()
    }

    /**
     * Query changes carry the full field text, and the other three callbacks carry no data.
     */
    interface SearchListener {
        fun onQueryChanged(query: String)
        fun onSearchSubmitted()
        fun onSearchCleared()
        fun onSearchClosed()
    }
}
