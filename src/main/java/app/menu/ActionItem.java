package app.menu;

/**
 * An entry of an action menu (the article popup's): an icon and a title, optionally a subtitle,
 * shown dimmed or disabled as the action's state says; or a row of its own layout (layoutRes, as
 * the vote control). Its listener is told the position of the chosen entry; a layout row tells it
 * the id of the view tapped in it.
 */
public class ActionItem {
    public interface ActionListener {
        void onAction(int position);
    }

    public int id;
    public int icon;
    public String title;
    public String subtitle;
    public ActionListener clickListener;
    /** The icon is drawn faded (an action that needs the network or a signed-in user). */
    public boolean dimmed;
    public boolean enabled = true;
    /** The layout of a row of its own, or 0 for the icon-and-title row. */
    public int layoutRes;
    /** The tint of a row of its own, or 0. */
    public int colorRes;

    public ActionItem() {
    }

    public ActionItem(int id, int icon, String title, String subtitle, ActionListener clickListener) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.clickListener = clickListener;
    }

    public ActionItem(int icon, String title, ActionListener clickListener) {
        this(0, icon, title, null, clickListener);
    }
}
