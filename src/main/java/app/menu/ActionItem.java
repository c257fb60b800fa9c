package app.menu;

/** An entry of an action menu; its listener is told the position of the chosen entry. */
public class ActionItem {
    public interface ActionListener {
        void onAction(int position);
    }
}
