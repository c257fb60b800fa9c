/*
 * Registrar processor that rebuilds each named component of a registrar with a TracedComponent
 * factory, so its creation is traced under its name.
 */
package app.tracing;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

public final class TracingRegistrar implements ComponentRegistrarProcessor {
    @Override
    public final List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List list = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String componentName = component.getName();
            // Components without a name are added unchanged, and the output keeps the registrar's
            // order and count.
            if (componentName != null) {
                // The wrapper keeps the original component, so its create calls the old factory
                // inside the trace.
                TracedComponent tracedFactory = new TracedComponent(componentName, component);
                component = component.withFactory(tracedFactory);
            }
            list.add(component);
        }
        return list;
    }
}
