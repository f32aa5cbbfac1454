// Stand-in for FinestWebView's Base: holds the context the web view builder was made with.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public final class Base {

    private static Context context;

    public static void initialize(Context context) {
        Base.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static Resources getResources() {
        return context.getResources();
    }
}
