/*
 * Binds the reset_password layout by looking up its two form views and wrapping each in its own
 * nested binding. inflate inflates the layout without attaching it, adds it to the parent when
 * asked, then passes the root to bind. bind builds the nested bindings and the holder from that
 * root, so rootView and viewAnimator end up as the same object.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.kwongwah.android.R;

/**
 * The view binding of layout/reset_password.xml: a ViewAnimator whose first page is the sign-in
 * form and whose next page is the password reset form.
 */
public final class ResetPasswordBinding implements ViewBinding {
    @NonNull
    private final ViewAnimator rootView;
    @NonNull
    public final ViewAnimator viewAnimator;
    @NonNull
    public final AuthorizationFormBinding authorizationForm;
    @NonNull
    public final ResetPasswordFormBinding resetForm;

    private ResetPasswordBinding(@NonNull ViewAnimator rootView, @NonNull AuthorizationFormBinding authorizationForm,
            @NonNull ResetPasswordFormBinding resetForm) {
        this.rootView = rootView;
        // viewAnimator is the root view itself. The cast in bind means the layout's root must be a
        // ViewAnimator, or binding fails with ClassCastException.
        this.viewAnimator = rootView;
        this.authorizationForm = authorizationForm;
        this.resetForm = resetForm;
    }

    @Override
    @NonNull
    public ViewAnimator getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays unattached until the
        // caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false and adding the view afterwards lets inflate return the layout's own root
        // rather than the parent, while the parent still supplies layout params. When
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.reset_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated reset_password layout; throws when one is missing. */
    @NonNull
    public static ResetPasswordBinding bind(@NonNull View rootView) {
        View authorizationForm = rootView.findViewById(R.id.authorization_form);
        View resetForm = rootView.findViewById(R.id.reset_form);
        if (authorizationForm == null || resetForm == null) {
            throw new NullPointerException("Missing required view in layout reset_password");
        }
        // Each form is bound by its own binding, so a view missing inside a form is reported by
        // that form's bind, not here.
        return new ResetPasswordBinding((ViewAnimator) rootView, AuthorizationFormBinding.bind(authorizationForm),
                ResetPasswordFormBinding.bind(resetForm));
    }
}
