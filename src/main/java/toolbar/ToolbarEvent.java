package toolbar;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * A press on a reader toolbar or navigation-panel button, posted on the event bus. The view is the
 * pressed button when there is one (popups anchor to it), else null.
 */
public class ToolbarEvent {

    /**
     * The reader's toolbar and navigation-panel buttons.
     */
    public enum ToolbarButton {
        Back,
        Home,
        Toc,
        More,
        PageSlider,
        PageMode,
        Audio,
        Article,
        Share,
        Bookmark,
        Bookmarks,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        PageView,
        TextView,
        Favorites,
        ExitPreview,
        Title
    }

    public final ToolbarButton button;

    @Nullable
    public final View view;

    public ToolbarEvent(ToolbarButton button) {
        this(button, null);
    }

    public ToolbarEvent(ToolbarButton button, @Nullable View view) {
        this.button = button;
        this.view = view;
    }

    public ToolbarButton getButton() {
        return button;
    }

    @Nullable
    public View getView() {
        return view;
    }
}
