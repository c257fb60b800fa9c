package pages;

import java.util.ArrayList;
import java.util.List;

import article.media.LayoutBox;

/**
 * A tappable link on a page. Its type says what a tap does: "Phone" dials the primary value,
 * "Email" writes to the secondary value, "Url" opens the primary value and "Page" turns to the
 * page number in the secondary value. The boxes are where it sits on the page, in line order.
 */
public class ActionLink {

    /** One value of a link, as the layout gives it. */
    public static class Value {
        public Object value;

        public Value() {
        }

        public Value(Object value) {
            this.value = value;
        }
    }

    public String type;
    public Value primaryValue = new Value();
    public Value secondaryValue = new Value();
    public List<LayoutBox> boxes = new ArrayList<>();
}
