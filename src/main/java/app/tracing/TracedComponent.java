package app.tracing;

import android.os.Trace;

import xd.d_2;

/**
 * Wraps a component's creation in a system trace section. endSection sits in finally, so the
 * section closes even when creation throws.
 */
public final class TracedComponent implements d_2 {
    public final xd.a_2 delegate;
    public final String traceName;

    public TracedComponent(String traceName, xd.a_2 componentRegistration) {
        this.traceName = traceName;
        this.delegate = componentRegistration;
    }

    // Runs the wrapped component's factory inside a trace section named after the component.
    @Override
    public final Object a(xd.b_2 container) {
        try {
            Trace.beginSection(traceName);
            return delegate.f.a(container);
        } finally {
            Trace.endSection();
        }
    }
}
