/*
 * View binding for the service layout. inflate builds the layout, attaches it to the parent when
 * asked, and hands it to bind. bind finds the content child, wraps it with
 * ServiceContentBinding.bind and keeps the root as a LinearLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evsanor.kwongwah.android.R;

/**
 * The view binding of layout/service.xml, the service settings screen; {@link #content} is its
 * included service_content layout.
 */
public final class ServiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ServiceContentBinding content;

    private ServiceBinding(@NonNull LinearLayout rootView, @NonNull ServiceContentBinding content) {
        this.rootView = rootView;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The view that bind was given.
        return rootView;
    }

    @NonNull
    public static ServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes get no parent to build layout params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, then added by hand, so root is the layout itself; attachToParent
        // true with a null parent throws.
        View root = inflater.inflate(R.layout.service, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated service layout; throws when one is missing. */
    @NonNull
    public static ServiceBinding bind(@NonNull View rootView) {
        // A missing content view fails here with its resource name, not later.
        View content = rootView.findViewById(R.id.content);
        if (content == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.content));
        }
        // The root must be a LinearLayout, otherwise this cast throws.
        return new ServiceBinding((LinearLayout) rootView, ServiceContentBinding.bind(content));
    }
}
