/*
 * Binds the reset_password_form layout, whose root is a LinearLayout holding the email
 * TextInputLayout. inflate inflates the layout unattached, adds it to the parent when asked, and
 * passes the root to bind, which finds the email layout. ResetPasswordBinding.bind calls this bind
 * on the reset_form view inside its ViewAnimator.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.kwongwah.android.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The view binding of layout/reset_password_form.xml (the password reset form).
 */
public final class ResetPasswordFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextInputLayout emailLayout;

    private ResetPasswordFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout emailLayout) {
        this.rootView = rootView;
        this.emailLayout = emailLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetPasswordFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so the layout's own root comes back, with params from parent.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.reset_password_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated reset_password_form layout; throws when one is missing. */
    @NonNull
    public static ResetPasswordFormBinding bind(@NonNull View rootView) {
        TextInputLayout emailLayout = rootView.findViewById(R.id.email_layout);
        if (emailLayout == null) {
            throw new NullPointerException("Missing required view in layout reset_password_form");
        }
        // The layout's root must be a LinearLayout; any other root type fails this cast with
        // ClassCastException.
        return new ResetPasswordFormBinding((LinearLayout) rootView, emailLayout);
    }
}
