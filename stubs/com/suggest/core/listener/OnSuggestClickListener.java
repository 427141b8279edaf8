// Stand-in for a closed search-suggestion library, written from this app's callers: only the members the app calls.
package com.suggest.core.listener;

public interface OnSuggestClickListener {
    /** A suggestion was tapped: its text and the platform it came from. */
    void onSuggestClick(String text, String platformFrom);
}
