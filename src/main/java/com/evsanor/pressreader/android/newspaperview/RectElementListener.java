package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Rect;
import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import media.TextElement;

public final class RectElementListener implements StartElementListener {
    public final List elements;

    public RectElementListener(List elements) {
        this.elements = elements;
    }

    @Override
    public final void start(Attributes attributes) {
        List elements = this.elements;
        // A text element must already be in the list, or get throws.
        TextElement element = (TextElement) elements.get(elements.size() - 1);
        // A missing or non-numeric attribute makes parseInt throw NumberFormatException.
        int x = Integer.parseInt(attributes.getValue("x"));
        int y = Integer.parseInt(attributes.getValue("y"));
        int width = Integer.parseInt(attributes.getValue("w"));
        int height = Integer.parseInt(attributes.getValue("h"));
        // w and h are sizes, turned into right and bottom. Example: x 10, w 40, right 50.
        Rect rect = new Rect(x, y, width + x, height + y);
        element.rects.add(rect);
        // Only the first rect sets the scale. Example: a box 200 wide over text 100 wide gives
        // 2.0.
        if (element.rects.size() == 1) {
            // Ratio between the first box width and the measured text width
            float textWidth = TextElement.paint.measureText(element.text);
            element.scale = (float) ((Rect) element.rects.get(0)).width() / textWidth;
        }
    }
}
