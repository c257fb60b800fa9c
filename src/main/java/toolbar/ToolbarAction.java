package toolbar;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * The name some of the reader's toolbar listeners give {@link ToolbarEvent}. Java has no type
 * alias, so this subclass carries the name: {@code ToolbarAction.ToolbarButton} is the inherited
 * {@link ToolbarEvent.ToolbarButton}, and an action posted under either name is one event.
 */
public class ToolbarAction extends ToolbarEvent {

    public ToolbarAction(ToolbarButton button, @Nullable View view) {
        super(button, view);
    }
}
