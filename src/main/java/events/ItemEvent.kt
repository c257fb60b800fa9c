package events

import items.Item

/** Posted on the event bus when an item was (re)loaded; [key] says which (e.g. the provider). */
class ItemEvent(val key: String, val item: Item)
