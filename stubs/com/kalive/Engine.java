// Stand-in for the closed com.kalive keep-alive SDK, written from this app's callers: only the types they name.
package com.kalive;

public interface Engine {
}
