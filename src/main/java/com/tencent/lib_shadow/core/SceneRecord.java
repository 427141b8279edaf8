/*
 * Mutable holder for a SceneError whose public field is read and written directly, without
 * synchronisation.
 */
package com.tencent.lib_shadow.core;

import com.wss.bbb.e.scene.core.SceneError;

/** The scene being shown and its error record. */
public class SceneRecord {
    public SceneError sceneError;
}
