// Stand-in for the Braze SDK's content card, which cannot be had here. A click is only counted
// locally, where a test can read it.
package com.braze.models.cards;

public class Card {
    private final String id;
    public int clicks;

    public Card(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void logClick() {
        clicks++;
    }
}
