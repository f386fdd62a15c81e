// Stand-in for XXPermissions (its old OnPermission API is not served), over Android's runtime
// permissions: those not held yet are asked for through a headless fragment, and its
// onRequestPermissionsResult reaches OnPermission. Under Robolectric the request shows up as
// shadowOf(activity).getLastRequestedPermission(); grant or not, then hand the result to
// activity.onRequestPermissionsResult(requestCode, permissions, results).
package com.hjq.permissions;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /** Opens this app's page in the system settings, where permissions are granted by hand. */
    public static void startPermissionActivity(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requested = new ArrayList<>(permissions);
        Bundle args = new Bundle();
        args.putStringArray(RequestFragment.MISSING, missing.toArray(new String[0]));
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /** Asks once when created, reports, and removes itself. */
    public static class RequestFragment extends Fragment {
        static final String MISSING = "missing";
        private static final int REQUEST_CODE = 1024;
        OnPermission callback;
        List<String> requested;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // re-created by the system without its caller: nothing to report to
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(requireArguments().getStringArray(MISSING), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] asked, @NonNull int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // asked[i] comes back as results[i]; an empty result means the request was cut short
            List<String> askedList = Arrays.asList(asked);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String p : requested) {
                int i = askedList.indexOf(p);
                boolean ok = i < 0 ? ContextCompat.checkSelfPermission(requireContext(), p) == PackageManager.PERMISSION_GRANTED
                        : i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                if (ok) {
                    granted.add(p);
                } else {
                    denied.add(p);
                    // refused while the system no longer shows the question: refused for good
                    never |= i >= 0 && i < results.length && !shouldShowRequestPermissionRationale(p);
                }
            }
            OnPermission cb = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                cb.hasPermission(granted, true);
            } else if (!granted.isEmpty()) {
                cb.hasPermission(granted, false);
            } else {
                cb.noPermission(denied, never);
            }
        }
    }
}
