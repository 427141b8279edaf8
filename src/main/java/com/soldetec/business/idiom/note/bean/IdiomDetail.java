/*
 * Immutable value joining an idiom's text, reading and meaning with its notebook state. As
 * IdiomDataManager builds it, time is the notebook's added time and is 0 for an idiom not in the
 * notebook.
 */
package com.soldetec.business.idiom.note.bean;

/** An idiom with its reading and meaning, and whether (and since when) it is in the user's notebook. */
public class IdiomDetail {
    private final String idiom;
    private final String pinyin;
    private final String explanation;
    private final boolean collected;
    private final long time;

    public IdiomDetail(String idiom, String pinyin, String explanation, boolean collected, long time) {
        this.idiom = idiom;
        this.pinyin = pinyin;
        this.explanation = explanation;
        this.collected = collected;
        this.time = time;
    }

    /**
     * Returns the same field as getIdiom; other code calls both forms.
     */
    public String idiom() {
        return idiom;
    }

    public String getIdiom() {
        return idiom;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getExplanation() {
        return explanation;
    }

    public boolean isCollected() {
        return collected;
    }

    public long getTime() {
        return time;
    }
}
