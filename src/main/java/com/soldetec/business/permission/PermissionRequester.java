/*
 * Checks permissions synchronously. When any is missing, it asks the system through a fragment
 * with no view, added to the activity. The fragment carries the permissions and the callback in
 * plain fields, requests them in onCreate, reports once in onRequestPermissionsResult and then
 * removes itself.
 */
package com.soldetec.business.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Requests runtime permissions and reports the result: at once when all are held, otherwise through
 * a headless fragment that receives the system's answer.
 */
public class PermissionRequester {
    private static final String TAG = "permission_requester";
    private static final PermissionRequester instance = new PermissionRequester();

    public static PermissionRequester getInstance() {
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionRequestCallback callback) {
        boolean all = true;
        for (String permission : permissions) {
            // Every permission must already be held. An empty array counts as all held and is
            // granted at once.
            all &= PermissionUtil.hasPermission(activity, permission);
        }
        if (all) {
            callback.onGranted();
            return;
        }
        // Without a FragmentActivity there is no fragment manager to host the request, so the
        // result is denied without asking.
        if (!(activity instanceof FragmentActivity)) {
            callback.onDenied();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionRequestCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fields are lost when the system recreates the fragment, so a recreated instance
            // removes itself without asking or reporting.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as denied.
            // Otherwise every result must be granted.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (callback != null) {
                if (granted) {
                    callback.onGranted();
                } else {
                    callback.onDenied();
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
