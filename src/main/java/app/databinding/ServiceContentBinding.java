package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evsanor.kwongwah.android.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

/**
 * The view binding of layout/service_content.xml, the rows of the service settings screen.
 */
public final class ServiceContentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final SettingsItemView serviceRow;

    private ServiceContentBinding(@NonNull LinearLayout rootView, @NonNull SettingsItemView serviceRow) {
        this.rootView = rootView;
        this.serviceRow = serviceRow;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Binds the views of an inflated service_content layout; throws when one is missing. */
    @NonNull
    public static ServiceContentBinding bind(@NonNull View rootView) {
        SettingsItemView serviceRow = rootView.findViewById(R.id.service_row);
        if (serviceRow == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.service_row));
        }
        return new ServiceContentBinding((LinearLayout) rootView, serviceRow);
    }
}
