/*
 * Static browser helpers: opening a local file in another app through a view intent, recognising
 * page-like file extensions, turning typed text into a URL or a search query, and reading the
 * clipboard. Media scans and vibrate tips are not done inline but queued on the background pool as
 * MediaScanTask and VibrateToastTask. The only shared state used here is the lazily cached
 * clipboard service.
 */
package com.rensarix.vanda.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import com.ucweb.common.util.AppContext;
import com.ucweb.common.util.text.StringUtils;
import com.ucweb.common.util.thread.ThreadUtils;
import com.rensarix.vanda.Preferences;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

public final class BrowserUtils {

    private static ClipboardManager clipboardManager;

    public static boolean isVibrateEnabled = true;
    public static boolean isNetworkTipEnabled = true;
    public static boolean isExternalOpenAllowed = false;

    public static boolean openFileWithType(String filePath, String mimeType) {
        boolean succeeded = false;
        if (Build.VERSION.SDK_INT >= 24) {
            // Allows file:// URIs to be passed to other apps on API 24+
            try {
                // Looked up by reflection and invoked statically; any failure is ignored, so the
                // launch below is still attempted.
                Method method = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                method.invoke(null);
            } catch (Exception e) {
            }
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, mimeType);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Success means only that startActivity did not throw; for example, a type that no app
        // handles makes it throw and the method returns false.
        try {
            AppContext.getContext().startActivity(intent);
            succeeded = true;
        } catch (Exception e) {
        }
        return succeeded;
    }

    public static void scanMedia(Context context, String uriString) {
        // Returns at once; the scan broadcast is sent later by MediaScanTask on the background
        // pool.
        ThreadUtils.execute(ThreadUtils.BACKGROUND, new MediaScanTask(context, uriString));
    }

    public static boolean isHtmlFile(String path) {
        // Decided by extension alone, so server-script types such as php or aspx also count as
        // pages; a null or empty path gives false.
        return StringUtils.isNotEmpty(path) &&
               (StringUtils.hasExtension(path, "html")  ||
                StringUtils.hasExtension(path, "htm")   ||
                StringUtils.hasExtension(path, "dhtml") ||
                StringUtils.hasExtension(path, "xhtml") ||
                StringUtils.hasExtension(path, "shtm")  ||
                StringUtils.hasExtension(path, "shtml") ||
                StringUtils.hasExtension(path, "jsp")   ||
                StringUtils.hasExtension(path, "jspx")  ||
                StringUtils.hasExtension(path, "php")   ||
                StringUtils.hasExtension(path, "asp")   ||
                StringUtils.hasExtension(path, "aspx"));
    }

    // Prefixes a missing scheme; input that is no valid URL becomes a search query.
    public static String normalizeUrl(String s) {
        // Null becomes empty so the indexOf calls below cannot throw.
        if (StringUtils.isEmpty(s)) {
            s = "";
        }
        boolean isHttp = s.indexOf("http://") == 0;
        boolean isHttps = s.indexOf("https://") == 0;
        String fullUrl = s;
        if (!isHttp && !isHttps) {
            fullUrl = "http://" + s;
        }
        URL url = null;
        try {
            // URI parsing rejects what URL lets through, such as spaces.
            url = new URI(fullUrl).toURL();
        } catch (MalformedURLException | URISyntaxException e) {
        }
        // On success the prefixed string is returned, not the parsed URL. "hello world" fails URI
        // parsing because of the space, so the original text, without the added prefix, is
        // URL-encoded into the q parameter of a fixed search URL.
        return url == null ? "https://m.sm.cn/s?from=kkframe&q=" + URLEncoder.encode(s) : fullUrl;
    }

    public static String getClipboardText() {
        // The service is fetched once and kept in the static field for later calls.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) AppContext.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        String text = "";
        if (clipboardManager != null) {
            ClipData clip = clipboardManager.getPrimaryClip();
            if (clip != null) {
                // Only the first item is read. A missing service, an empty clipboard or a non-text
                // item all give the empty string.
                CharSequence charSequence = clip.getItemAt(0).getText();
                if (charSequence != null) {
                    text = charSequence.toString();
                }
            }
        }
        return text;
    }

    public static void showVibrateTip(String message) {
        // The vibrator switch defaults to off, so nothing is queued until the preference is set;
        // the toast switch is checked later, inside the task.
        if (Preferences.getBoolean("setting_switch_vibrator", false)) {
            ThreadUtils.execute(ThreadUtils.BACKGROUND, new VibrateToastTask(message));
        }
    }
}
