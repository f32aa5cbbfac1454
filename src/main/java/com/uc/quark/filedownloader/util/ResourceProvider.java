/*
 * Hands out the application's Resources from AppContext on each call.
 */
package com.uc.quark.filedownloader.util;

import android.content.res.Resources;

import com.ucweb.common.util.AppContext;

public final class ResourceProvider {

    public static Resources get() {
        return AppContext.getResources();
    }
}
