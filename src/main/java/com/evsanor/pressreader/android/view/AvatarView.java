package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.glide.ImageGlideModule;

/**
 * A user's round avatar: the image at the avatar URL, or no image when there is none. The user's
 * name is the view's content description.
 */
public class AvatarView extends AppCompatImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String userName, String avatarUrl) {
        setContentDescription(userName);
        if (TextUtils.isEmpty(avatarUrl)) {
            clear();
            return;
        }
        if (ImageGlideModule.isContextAlive(getContext(), this)) {
            Glide.with(this).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(this);
        }
    }

    public void clear() {
        ImageGlideModule.clearView(getContext(), this);
        setImageDrawable(null);
    }
}
