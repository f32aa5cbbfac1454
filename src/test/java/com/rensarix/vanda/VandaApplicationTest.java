/*
 * Checks that application start wires the download engine. The app is set as the context and the
 * default folder is named Vanda. A second onCreate picks up the stored folder and user agent, and
 * the header provider serves the CookieManager's cookie.
 */
package com.rensarix.vanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.webkit.CookieManager;

import com.uc.quark.TaskManager2;
import com.ucweb.common.util.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VandaApplicationTest {

    @Test
    public void startSetsContextFolderAndRequestHeaders() {
        VandaApplication app = (VandaApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.getContext());
        assertEquals("Vanda", new java.io.File(TaskManager2.getDownloadPath()).getName());

        Preferences.putString("setting_path", "/sdcard/picked");
        Preferences.putString("setting_browser_ua", "VandaTest/1");
        CookieManager.getInstance().setCookie("http://127.0.0.1/a", "k=v");
        // Run again so start reads the preferences and cookie set just above.
        app.onCreate();
        assertEquals("/sdcard/picked", TaskManager2.getDownloadPath());
        assertEquals("VandaTest/1", TaskManager2.getInstance().headerProvider.getUserAgent());
        assertEquals("k=v", TaskManager2.getInstance().headerProvider.getCookie("http://127.0.0.1/a"));
    }
}
