/*
 * Checks whether a process with exactly the given name appears among the running app processes
 * that ActivityManager reports.
 */
package com.uc.quark.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ProcessUtils {

    public static boolean isProcessRunning(Context context, String processName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null list counts as no match.
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (processName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
