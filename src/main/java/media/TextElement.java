package media;

import article.media.PageWord;

/** A word of a page's word index as the index parser reads it: the same class as {@link PageWord}. */
public class TextElement extends PageWord {
    public TextElement(String text) {
        super(text);
    }
}
