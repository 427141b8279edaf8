// Stand-in for the closed scene SDK's manager (com.wss.bbb.e.scene core), written from this app's callers:
// only the members the app calls. It keeps the current record a caller sets (none by default).
package com.wss.bbb.e.scene.core;

import android.content.Context;

import com.tencent.lib_shadow.core.SceneRecord;

public class SceneManager {
    private static final SceneManager instance = new SceneManager();
    private SceneRecord currentRecord;

    public static SceneManager getInstance(Context context) {
        return instance;
    }

    public synchronized SceneRecord getCurrentRecord() {
        return currentRecord;
    }

    public synchronized void setCurrentRecord(SceneRecord record) {
        currentRecord = record;
    }
}
