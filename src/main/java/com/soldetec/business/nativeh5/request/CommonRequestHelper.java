/*
 * Runs a backend request for a web page and hands the outcome to the page's bridge handler.
 * request parses the page's JSON parameters and turns a path that starts with "/" into a full URL
 * on ApiEndpoints.HOST. It flattens "data" into string pairs and sends them through HttpRequest as
 * a GET or a form POST. Every error path answers the handler with the same failure JSON that
 * failure builds.
 */
package com.soldetec.business.nativeh5.request;

import android.text.TextUtils;

import com.soldetec.business.ApiEndpoints;
import com.soldetec.business.nativeh5.dsbridge.CompletionHandler;
import com.soldetec.business.network.HttpCallback;
import com.soldetec.business.network.HttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A backend request made for a page, with the app's common parameters:
 * {@code {"url": "/api/..." or a full URL, "method": "get"|"post", "data": {...}}}. The page gets the
 * answer's text, or {@code {"code":"-1","msg":...}} when the request failed.
 */
public class CommonRequestHelper {
    public static void request(String params, final CompletionHandler<Object> handler) {
        JSONObject json;
        try {
            // A null or empty params string is read as an empty object, so it fails with "no url"
            // rather than "bad params".
            json = new JSONObject(TextUtils.isEmpty(params) ? "{}" : params);
        } catch (Exception e) {
            handler.completeIdiom(failure("bad params"));
            return;
        }
        String url = json.optString("url");
        if (TextUtils.isEmpty(url)) {
            handler.completeIdiom(failure("no url"));
            return;
        }
        if (url.startsWith("/")) {
            url = ApiEndpoints.HOST + url;
        }
        Map<String, String> data = new HashMap<>();
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            Iterator<String> keys = dataJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Every value is read as a string: the number 3 becomes "3", and a nested object
                // becomes its JSON text.
                data.put(key, dataJson.optString(key));
            }
        }
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                handler.completeIdiom(response);
            }

            @Override
            public void onFailure(String info) {
                handler.completeIdiom(failure(info));
            }
        };
        // Any method other than "post" sends a GET, and so does a missing method. The comparison
        // ignores case.
        if ("post".equalsIgnoreCase(json.optString("method"))) {
            HttpRequest.post(url, data, callback);
        } else {
            HttpRequest.request(url, data, callback);
        }
    }

    private static String failure(String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", "-1");
            json.put("msg", msg);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
