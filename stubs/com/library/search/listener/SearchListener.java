// Stand-in for a closed search library, written from this app's callers: only the members the app calls.
package com.library.search.listener;

public interface SearchListener {
    /** The user asked to search for {@code idioms}; {@code from} names where the search started. */
    void searchIdiom(String idioms, String from);
}
