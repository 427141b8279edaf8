// Stand-in for the closed scene SDK's reporter (com.wss.bbb.e.scene stat.report), written from this app's
// callers: only the members the app calls. It sends nothing; it keeps the reports in a list ("start",
// "success", "failure:<message>").
package com.wss.bbb.e.scene.stat.report;

import com.wss.bbb.e.scene.core.SceneError;

import java.util.ArrayList;
import java.util.List;

public class SceneReporter {
    private static final List<String> reports = new ArrayList<>();

    public static synchronized void reportStart(SceneError error) {
        reports.add("start");
    }

    public static synchronized void reportSuccess(SceneError error) {
        reports.add("success");
    }

    public static synchronized void reportFailure(SceneError error) {
        reports.add("failure:" + (error == null ? null : error.message));
    }

    public static synchronized List<String> getReports() {
        return new ArrayList<>(reports);
    }
}
