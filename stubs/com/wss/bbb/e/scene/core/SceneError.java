// Stand-in for the closed scene SDK's error record (com.wss.bbb.e.scene core), written from this app's callers:
// only the members the app calls.
package com.wss.bbb.e.scene.core;

public class SceneError {
    public String message;
}
