// Stand-in for the Braze SDK's content-cards update event, which cannot be had here: it carries a
// list of cards.
package com.braze.events;

import com.braze.models.cards.Card;

import java.util.ArrayList;
import java.util.List;

public class ContentCardsUpdatedEvent {
    private final List<Card> cards;

    public ContentCardsUpdatedEvent(List<Card> cards) {
        this.cards = cards != null ? cards : new ArrayList<>();
    }

    public List<Card> getAllCards() {
        return cards;
    }
}
