package app.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import xd.e_2;

public final class TracingRegistrar implements e_2 {
    @Override
    public final List<xd.a_2<?>> a(ComponentRegistrar componentRegistrar) {
        List list = new ArrayList<>();
        for (xd.a_2<?> component : componentRegistrar.getComponents()) {
            String componentName = component.a;
            // Unnamed components are added unchanged, because the name is the trace section label.
            if (componentName != null) {
                TracedComponent tracedFactory = new TracedComponent(componentName, component);
                // Every field except the sixth is copied, so only creation is wrapped.
                component = new xd.a_2<>(componentName, component.b, component.c, component.d, component.e,
                        tracedFactory, component.g);
            }
            list.add(component);
        }
        return list;
    }
}
