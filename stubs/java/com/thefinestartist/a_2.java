// Stand-in for FinestWebView's Base: holds the context the web view builder was made with.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public final class a_2 {

    private static Context context;

    public static void a(Context context) {
        a_2.context = context;
    }

    public static Context a() {
        return context;
    }

    public static Resources b() {
        return context.getResources();
    }
}
