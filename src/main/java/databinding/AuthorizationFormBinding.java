/*
 * Binds the sign-in form's layout to typed fields: inflate creates the views from
 * authorization_form and passes the root to bind, which finds the login field by id and wraps it
 * with the root. Callers then reach the form through getRoot and the login field through
 * loginLayout.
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
 * The view binding of layout/authorization_form.xml (the sign-in form).
 */
public final class AuthorizationFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextInputLayout loginLayout;

    private AuthorizationFormBinding(@NonNull LinearLayout rootView, @NonNull TextInputLayout loginLayout) {
        this.rootView = rootView;
        this.loginLayout = loginLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthorizationFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false and adding the root by hand afterwards means a null
        // parent works only when attachToParent is false.
        View root = inflater.inflate(R.layout.authorization_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated authorization_form layout; throws when one is missing. */
    @NonNull
    public static AuthorizationFormBinding bind(@NonNull View rootView) {
        TextInputLayout loginLayout = rootView.findViewById(R.id.login_layout);
        if (loginLayout == null) {
            throw new NullPointerException("Missing required view in layout authorization_form");
        }
        // The cast holds only when the layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new AuthorizationFormBinding((LinearLayout) rootView, loginLayout);
    }
}
