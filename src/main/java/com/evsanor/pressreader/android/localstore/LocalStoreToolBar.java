/*
 * A toolbar whose navigation button sends its clicks to a ClickDispatcher made with this toolbar
 * and kind 0; both shorter constructors chain to the three-argument one, so every creation path
 * installs that listener.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import app.viewlayout.ClickDispatcher;

/**
 * The local store's toolbar. Its navigation (back) button closes the screen through the hosting
 * activity (ClickDispatcher kind 0).
 */
public class LocalStoreToolBar extends Toolbar {

    public LocalStoreToolBar(@NonNull Context context) {
        this(context, null);
    }

    public LocalStoreToolBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Uses appcompat's toolbarStyle theme attribute as the default style, so a toolbar
        // inflated without a style still takes the theme's toolbar look.
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public LocalStoreToolBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNavigationOnClickListener(new ClickDispatcher(this, 0));
    }
}
