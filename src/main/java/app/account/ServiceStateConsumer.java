/*
 * Rx consumer with two modes set at construction. Mode 0 stores the emitted Service on the
 * authorizer and refreshes it. Any other mode treats the value as an ActionEvent and updates a
 * collection sheet according to the event's action code: it finishes the sheet, hides the loading
 * state, fills the edit form, or shows an error.
 */
package app.account;

import actions.ActionEvent;
import android.view.View;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import io.reactivex.functions.Consumer;
import sheets.SheetPresenter;

public final class ServiceStateConsumer implements Consumer {
    public final int type;
    public final Object target;

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) this.target;
                authorizer.service = (Service) obj;
                // refresh(true) runs after the service is assigned, so the refresh sees the new
                // service.
                authorizer.refresh(true);
                return;
            }
            default: {
                SheetPresenter presenter = (SheetPresenter) this.target;
                ActionEvent event = (ActionEvent) obj;
                // Action codes not listed here, such as 2 or 4, are ignored.
                switch (event.action) {
                    case 0:
                        presenter.finish(event.collection, null, false);
                        break;
                    case 1:
                        presenter.hideLoading();
                        break;
                    case 3: {
                        Collection collection = event.collection;
                        presenter.hideLoading();
                        // The privacy row is visible only for a collection whose kind is 2.
                        presenter.privacyView.setVisibility(collection.kind != 2 ? View.GONE : View.VISIBLE);
                        presenter.nameInput.getEditText().setText(collection.name);
                        presenter.nameInput.setError(null);
                        presenter.publicSwitch.setChecked(collection.isPublic);
                        // The loaded collection is kept on the presenter once the form fields
                        // reflect it.
                        presenter.collection = collection;
                        break;
                    }
                    case 5:
                        presenter.showError();
                        break;
                }
                return;
            }
        }
    }

    public ServiceStateConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }
}
