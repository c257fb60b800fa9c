/*
 * Firebase component factory wrapper that runs one component's creation inside an Android trace
 * section named after it.
 */
package app.tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedComponent implements ComponentFactory {
    /**
     * The delegate's own factory does the real creation, and this class only brackets it with
     * tracing.
     */
    public final Component delegate;
    public final String traceName;

    public TracedComponent(String traceName, Component componentRegistration) {
        this.traceName = traceName;
        this.delegate = componentRegistration;
    }

    // Runs the wrapped component's factory inside a trace section named after the component.
    @Override
    public final Object create(ComponentContainer container) {
        try {
            Trace.beginSection(traceName);
            return delegate.getFactory().create(container);
        } finally {
            // Running in finally closes the section even if the factory throws, so begin and end
            // stay paired on the thread.
            Trace.endSection();
        }
    }
}
