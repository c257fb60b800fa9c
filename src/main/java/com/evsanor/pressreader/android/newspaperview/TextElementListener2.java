/*
 * Each start element adds a TextElement built from its text attribute to the shared list.
 * RectElementListener attaches rects to the last element added, so a text element must start
 * before its rects.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.sax.StartElementListener;

import java.util.List;

import org.xml.sax.Attributes;

import media.TextElement;

public final class TextElementListener2 implements StartElementListener {
    public final List elements;

    public TextElementListener2(List elements) {
        this.elements = elements;
    }

    @Override
    public final void start(Attributes attributes) {
        this.elements.add(new TextElement(attributes.getValue("text")));
    }
}
