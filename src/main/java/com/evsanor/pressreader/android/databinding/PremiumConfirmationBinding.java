/*
 * Ties the views of the premium_confirmation layout to typed fields. Each inflate form builds the
 * view tree from the layout resource and passes its root to bind. bind looks up each child view by
 * id, checks that all seven were found, and stores them in final fields next to the LinearLayout
 * root. Callers reach the views through these fields and through getRoot.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.evsanor.kwongwah.android.R;

/**
 * The view binding of layout/premium_confirmation.xml.
 */
public final class PremiumConfirmationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CardView cvImageContainer;
    @NonNull
    public final ImageView ivOrder;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSubtitle;
    @NonNull
    public final TextView tvSubtitleWarning;
    @NonNull
    public final Button btnAction;
    @NonNull
    public final TextView tvNotNowButton;

    private PremiumConfirmationBinding(@NonNull LinearLayout rootView, @NonNull CardView cvImageContainer,
            @NonNull ImageView ivOrder, @NonNull TextView tvTitle, @NonNull TextView tvSubtitle,
            @NonNull TextView tvSubtitleWarning, @NonNull Button btnAction, @NonNull TextView tvNotNowButton) {
        this.rootView = rootView;
        this.cvImageContainer = cvImageContainer;
        this.ivOrder = ivOrder;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleWarning = tvSubtitleWarning;
        this.btnAction = btnAction;
        this.tvNotNowButton = tvNotNowButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // This is the same view that bind received, so after inflate it is the layout's root and
        // not the parent.
        return rootView;
    }

    @NonNull
    public static PremiumConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is not attached anywhere, and its layout params are not
        // resolved against a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumConfirmationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is always inflated with attach false, so the returned view is the layout root
        // itself. The root is attached by hand afterwards. If attachToParent is true, parent must
        // not be null, or addView throws.
        View root = inflater.inflate(R.layout.premium_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated premium_confirmation layout; throws when one is missing. */
    @NonNull
    public static PremiumConfirmationBinding bind(@NonNull View rootView) {
        CardView cvImageContainer = rootView.findViewById(R.id.cv_image_container);
        ImageView ivOrder = rootView.findViewById(R.id.iv_order);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
        TextView tvSubtitleWarning = rootView.findViewById(R.id.tv_subtitle_warning);
        Button btnAction = rootView.findViewById(R.id.btn_action);
        TextView tvNotNowButton = rootView.findViewById(R.id.tv_not_now_button);
        // Every lookup is checked before the binding is built, so no field of a returned binding
        // is null. A single missing id fails the whole bind.
        if (cvImageContainer == null || ivOrder == null || tvTitle == null || tvSubtitle == null
                || tvSubtitleWarning == null || btnAction == null || tvNotNowButton == null) {
            throw new NullPointerException("Missing required view in layout premium_confirmation");
        }
        // The cast requires the root to be a LinearLayout. Any other root view throws
        // ClassCastException here.
        return new PremiumConfirmationBinding((LinearLayout) rootView, cvImageContainer, ivOrder, tvTitle,
                tvSubtitle, tvSubtitleWarning, btnAction, tvNotNowButton);
    }
}
