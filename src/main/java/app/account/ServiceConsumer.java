/*
 * Rx consumer: kind 0 stores the emitted Service as the holder's selected service and refreshes
 * it, and other kinds pass a Throwable to a SheetPresenter's showError.
 */
package app.account;

import com.evsanor.pressreader.android.core.Service;

import app.sheets.SheetPresenter;
import io.reactivex.functions.Consumer;

public final class ServiceConsumer implements Consumer {
    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object input) {
        switch (kind) {
            case 0:
                ServiceHolder holder = (ServiceHolder) target;
                // The selection is set before refresh(true) runs, so the refresh sees the new
                // service.
                holder.selectedService = (Service) input;
                holder.refresh(true);
                return;
            default:
                ((SheetPresenter) target).showError((Throwable) input);
                return;
        }
    }

    public ServiceConsumer(Object holder, int kind) {
        this.kind = kind;
        target = holder;
    }
}
