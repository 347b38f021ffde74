// Stand-in for the permissions library's Permissions: checks the permissions a context holds,
// calls the handler when all are granted, otherwise keeps it pending and asks the activity.
package com.nabinbhandari.android.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public class Permissions {
    private static final int REQUEST_CODE = 6739;

    // The first handler that could not run yet; called once a later check finds all granted.
    private static PermissionHandler pending;

    public static class Options {
    }

    public static void check(Context context, String[] permissions, String rationale,
                             Options options, PermissionHandler handler) {
        List<String> missing = new ArrayList<String>();
        for (String p : new LinkedHashSet<String>(Arrays.asList(permissions))) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            PermissionHandler kept = pending;
            pending = null;
            if (kept != null && kept != handler) {
                kept.onGranted();
            }
            handler.onGranted();
            return;
        }
        if (pending == null) {
            pending = handler;
        }
        // Asks through the caller's own activity, and not at all from other contexts; the library
        // opens its own activity to ask.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
