/*
 * Exposes one Bridge to the page and routes its calls by reflection to objects registered with
 * addJavascriptObject. Bridge.call splits the name into namespace and method, parses the
 * arguments, prefers the asynchronous signature and answers in JSON with code 0 or -1.
 * Asynchronous and void methods run on the main thread through runOnMain; each call's
 * CallbackHandler sends later answers through evaluateJavascript. Lookups read the namespace map
 * at call time, so objects must be registered before the page calls them.
 */
package com.soldetec.business.nativeh5.dsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with the DSBridge protocol: the page calls {@code window._dsbridge.call("namespace.method",
 * JSON.stringify({data: args, _dscbstub: callbackName}))}. A method of a registered object with the
 * parameters (JSONObject, CompletionHandler) is asynchronous: it runs on the main thread and answers
 * through the handler, which calls the page's callback with {@code {code: 0, data: value}.data}.
 * A method with one JSONObject parameter is synchronous: its return value goes back as
 * {@code {"code":0,"data":value}} (a void one runs on the main thread).
 */
public class DWebView extends WebView {
    public static final String BRIDGE_NAME = "_dsbridge";

    /**
     * One object per namespace; a second registration under the same name replaces the first.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface", "AddJavascriptInterface"})
    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // Registered objects are not exposed themselves; the page reaches them through this
        // Bridge's call.
        super.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /** Registers the @JavascriptInterface methods of {@code object} under {@code namespace} ("" or null: none). */
    public void addJavascriptObject(Object object, String namespace) {
        // A null namespace becomes the key undotted calls use, so "load" reaches that object's
        // load method.
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    /** Runs a script in the page, on the main thread. */
    public void evaluateJavascript(final String script) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                DWebView.super.evaluateJavascript(script, null);
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the script runs at once, in order with the caller's work; elsewhere
        // it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * answer(5) gives {"code":0,"data":5}; null becomes JSON null, so the data key stays present.
     */
    private static String answer(Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", 0);
            json.put("data", data == null ? JSONObject.NULL : data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String error(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("data", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * WebView calls its call method on a background thread, which is why method work is posted to
     * the main thread.
     */
    private class Bridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            // Splits at the last dot: "a.b.save" gives namespace "a.b" and method save; a null
            // name ends in the error below.
            int dot = methodName == null ? -1 : methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = dot < 0 ? methodName : methodName.substring(dot + 1);
            final Object target = javaScriptNamespaceInterfaces.get(namespace);
            if (target == null || name == null) {
                return error("Js bridge called, but can't find a corresponded JavascriptInterface object: " + methodName);
            }
            JSONObject arg = new JSONObject();
            String callback = null;
            try {
                // Null or empty arguments parse as {}, giving an empty JSONObject and no callback.
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                JSONObject data = args.optJSONObject("data");
                if (data != null) {
                    arg = data;
                }
                callback = args.optString("_dscbstub", null);
            } catch (JSONException e) {
                return error("bad arguments: " + argStr);
            }
            // A target with both signatures runs only the asynchronous one.
            Method async = find(target, name, JSONObject.class, CompletionHandler.class);
            Method sync = find(target, name, JSONObject.class);
            final JSONObject param = arg;
            if (async != null) {
                final CompletionHandler<Object> handler = new CallbackHandler(callback);
                final Method method = async;
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        invoke(method, target, param, handler);
                    }
                });
                // The page gets data null at once; the result follows through the callback.
                return answer(null);
            }
            if (sync != null) {
                // Called from the bridge thread, a void method is answered before it has run.
                if (sync.getReturnType() == void.class) {
                    final Method method = sync;
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            invoke(method, target, param);
                        }
                    });
                    return answer(null);
                }
                // Runs on the bridge thread so the value can be returned; a thrown exception also
                // answers data null.
                return answer(invoke(sync, target, param));
            }
            return error("Not find method \"" + methodName + "\" implementation! please check if the signature or namespace of the method is right.");
        }
    }

    /**
     * Matches public methods, inherited ones included, by exact parameter types; an unannotated
     * match counts as missing.
     */
    private static Method find(Object target, String name, Class<?>... types) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Any failure, including an exception the method throws, is printed and becomes null.
     */
    private static Object invoke(Method method, Object target, Object... args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Answers the page's callback; after {@link #complete} the callback is deleted and later answers go nowhere. */
    private class CallbackHandler implements CompletionHandler<Object> {
        private final String callback;
        private boolean done;

        CallbackHandler(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object retValue) {
            send(retValue, true);
        }

        @Override
        public void complete() {
            send(null, true);
        }

        @Override
        public void setProgressData(Object value) {
            send(value, false);
        }

        /**
         * With callback cb, setProgressData(1) runs cb({"code":0,"data":1}.data); then complete(2)
         * runs cb({"code":0,"data":2}.data);delete window.cb and sets done, so later calls stop
         * here.
         */
        private void send(Object value, boolean complete) {
            if (callback == null || done) {
                return;
            }
            done = complete;
            String script = String.format("%s(%s.data);", callback, answer(value));
            if (complete) {
                script += "delete window." + callback;
            }
            evaluateJavascript(script);
        }
    }
}
