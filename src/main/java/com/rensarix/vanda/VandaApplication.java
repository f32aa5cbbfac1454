package com.rensarix.vanda;

import android.app.Application;
import android.os.Environment;
import android.webkit.CookieManager;

import com.uc.quark.HeaderProvider;
import com.uc.quark.InitConfig;
import com.uc.quark.TaskManager2;
import com.ucweb.common.util.AppContext;
import com.ucweb.common.util.thread.ThreadUtils;

import java.io.File;

/**
 * Starts the app: the shared context, then the download engine on the chosen folder, whose
 * requests carry the browser's cookies and user agent.
 */
public final class VandaApplication extends Application implements HeaderProvider {

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because Preferences reads the context through AppContext on the next
        // line.
        AppContext.setContext(this);
        // When no folder has been chosen, downloads go to a "Vanda" folder in external storage.
        String path = Preferences.getString("setting_path", new File(Environment.getExternalStorageDirectory(), "Vanda").getPath());
        // The downloads share the app's one OkHttpClient.
        InitConfig config = new InitConfig();
        config.client = HttpClientHolder.getClient();
        // init itself is called on this thread; only what it returns is posted to the background.
        ThreadUtils.post(ThreadUtils.BACKGROUND, TaskManager2.init(this, path, config));
        // Relies on init having created the instance already, since this runs before the posted
        // work.
        TaskManager2.getInstance().headerProvider = this;
        // The retry count is stored as text; a value that is not an integer makes valueOf throw
        // NumberFormatException at startup.
        TaskManager2.setMaxRetries(Integer.valueOf(Preferences.getString("task_retry_times", "5")));
    }

    @Override
    public String getCookie(String url) {
        // Reads the same cookie store WebView uses, so downloads carry the browser's session.
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public String getUserAgent() {
        // A stored "setting_browser_ua" replaces this default.
        return Preferences.getString("setting_browser_ua", "Mozilla/5.0 (Linux; U; Android 5.0) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/40.0.2214.89 QKADM/1 Mobile Safari/537.36");
    }
}
