/*
 * Robolectric tests for the web view activity. They cover opening it from a builder and from a
 * task event, hiding the toolbar on scroll, the search bar, destroying the web view on close,
 * per-builder download callbacks with the page as referer, and search URL encoding. The end-to-end
 * test serves files from a local MockWebServer and binds a real DownloadService, checking that the
 * download request carries the page's cookie and user agent. Every controller a test starts goes
 * into opened, and the @After method tears them all down.
 */
package com.braratra.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.braratra.webview.callback.WebViewCallback;
import com.rensarix.vanda.Preferences;
import com.rensarix.vanda.event.TaskUrlEvent;
import com.rensarix.vanda.feature.main.MainActivity;
import com.uc.quark.filedownloader.Downloader;
import com.uc.quark.filedownloader.ServiceProxy;
import com.uc.quark.filedownloader.services.DownloadService;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public final class FinestWebViewActivityTest {

  /**
   * Controllers in the order they were started, so close can pause, stop and destroy each one
   * after the test.
   */
  private final List<ActivityController<?>> opened = new ArrayList<>();

  /** Records each download as "referer url". */
  private static final class Recorder extends WebViewCallback {
    final List<String> downloads = new ArrayList<>();

    @Override public void onDownloadStart(Context context, String url, String userAgent,
        String contentDisposition, String mimeType, String referer, long contentLength) {
      downloads.add(referer + " " + url);
    }
  }

  /**
   * Builds a plain host activity, lets the builder start the browser, then builds the browser from
   * the captured intent. Idling the main looper runs the setup work it posted.
   */
  private FinestWebViewActivity open(Recorder recorder, String url) {
    ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
    opened.add(host);
    new FinestWebViewBuilder(host.get()).addCallback(recorder).useDefaultSearchTitle().useDefaultNavigationIcon()
        .show(url);
    Intent intent = shadowOf(host.get()).getNextStartedActivity();
    ActivityController<FinestWebViewActivity> browser =
        Robolectric.buildActivity(FinestWebViewActivity.class, intent).setup();
    opened.add(browser);
    shadowOf(Looper.getMainLooper()).idle();
    return browser.get();
  }

  @After public void close() {
    for (ActivityController<?> controller : opened) {
      controller.pause().stop().destroy();
    }
  }

  /**
   * A press followed by a release 100 ms later at the same x; fromY above toY means the finger
   * moved up. The 300 ms of looper time lets work posted by the gesture run before the asserts.
   */
  private static void swipe(View view, float fromY, float toY) {
    long now = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
    view.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, toY, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
  }

  /** Polls the main looper until done; the dialog's lookup answers on OkHttp's thread. */
  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Up to 500 polls of 10 ms, about 5 s, before the final assert.
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  @Test public void taskUrlEventOpensTheBrowserWhosePageDownloadsOpenTheDialog() throws Exception {
    MockWebServer server = new MockWebServer();
    // Every request, both the dialog's lookup and the download, gets the same 3-byte body.
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) {
        return new MockResponse().setBody(new Buffer().write(new byte[3]));
      }
    });
    // Port 0 picks a free port on the loopback address.
    server.start(InetAddress.getByName("127.0.0.1"), 0);
    Application app = RuntimeEnvironment.getApplication();
    // The host's part of binding: the app's bindService gets the real service.
    shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
        Robolectric.buildService(DownloadService.class).create().get().onBind(null));
    // The same agent is expected later in the web settings and in the download's User-Agent
    // header.
    Preferences.putString("setting_browser_ua", "TestAgent/1");
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    opened.add(main);
    // Posting the event makes MainActivity start the browser, whose intent is taken from the next
    // started activity.
    EventBus.getDefault().post(new TaskUrlEvent("http://127.0.0.1/page"));
    ActivityController<FinestWebViewActivity> browser = Robolectric.buildActivity(
        FinestWebViewActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
    opened.add(browser);
    FinestWebViewActivity activity = browser.get();
    ShadowWebView page = shadowOf(activity.webView);
    assertEquals("http://127.0.0.1/page", page.getLastLoadedUrl());
    assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle());
    assertEquals("TestAgent/1", activity.webView.getSettings().getUserAgentString());

    String file = server.url("/a.zip").toString();
    // The cookie is set for the file URL, so the download request must carry it.
    CookieManager.getInstance().setCookie(file, "sid=1");
    page.getWebViewClient().onPageFinished(activity.webView, "http://127.0.0.1/page");
    // The content length of 3 matches the served body.
    page.getDownloadListener().onDownloadStart(file, "TestAgent/1", null, "application/zip", 3);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    TextView input = dialog.findViewById(R.id.task_download_input);
    assertEquals(file, input.getText().toString());
    TextView info = dialog.findViewById(R.id.task_download_info);
    waitFor(() -> info.length() > 0);
    // Consumes the lookup request, so the next takeRequest returns the download itself.
    server.takeRequest();
    // The positive button starts the download through the bound service; idling runs the work that
    // click posts.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    RecordedRequest download = server.takeRequest(5, TimeUnit.SECONDS);
    assertEquals("sid=1 TestAgent/1", download.getHeader("Cookie") + " " + download.getHeader("User-Agent"));
    // Pausing the tasks and unbinding stops the download service's work before the server shuts
    // down.
    ServiceProxy.getInstance().pauseAllTasks();
    Downloader.unbindService();
    server.shutdown();
  }

  @Test public void scrollingUpHidesTheToolbarAndDownShowsIt() {
    FinestWebViewActivity activity = open(new Recorder(), "https://127.0.0.1/");
    View toolbar = activity.findViewById(R.id.toolbar);
    assertTrue(toolbar.getHeight() > 0);
    // Dragging from 400 to 100 moves the toolbar and the web view up by the toolbar's height; the
    // reverse swipe brings both back to 0.
    swipe(activity.webView, 400, 100);
    assertEquals(-toolbar.getHeight(), toolbar.getTranslationY(), 0);
    assertEquals(-toolbar.getHeight(), activity.webView.getTranslationY(), 0);
    swipe(activity.webView, 100, 400);
    assertEquals(0, toolbar.getTranslationY(), 0);
    assertEquals(0, activity.webView.getTranslationY(), 0);
  }

  @Test public void searchLoadsTheSearchUrlAndSlidesTheBarAway() {
    FinestWebViewActivity activity = open(new Recorder(), "https://127.0.0.1/");
    // The first menu item opens the search bar.
    shadowOf(activity).getOptionsMenu().performIdentifierAction(
        shadowOf(activity).getOptionsMenu().getItem(0).getItemId(), 0);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(View.VISIBLE, activity.searchView.getVisibility());
    EditText query = (EditText) activity.searchView.getChildAt(0);

    // An empty query leaves the loaded URL and the bar as they were.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals("https://127.0.0.1/", shadowOf(activity.webView).getLastLoadedUrl());
    assertEquals(View.VISIBLE, activity.searchView.getVisibility());

    query.setText("cat pictures");
    // A real query loads its search URL at once, and the bar goes away after the looper advances
    // 400 ms.
    query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    assertEquals(FinestWebViewActivity.toSearchUrl("cat pictures"),
        shadowOf(activity.webView).getLastLoadedUrl());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    assertEquals(View.GONE, activity.searchView.getVisibility());
  }

  @Test public void closingDestroysTheWebView() {
    FinestWebViewActivity activity = open(new Recorder(), "https://127.0.0.1/");
    ShadowWebView page = shadowOf(activity.webView);
    ViewGroup toolbar = activity.findViewById(R.id.toolbar);
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      // Clicks every ImageButton in the toolbar, which includes the navigation icon.
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    assertTrue(activity.isFinishing());
    // The browser is removed from opened and destroyed here, so close does not destroy it again;
    // the 5 s of looper time lets the web view's destroy run.
    opened.remove(opened.size() - 1).pause().stop().destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertTrue(page.wasDestroyCalled());
  }

  @Test public void downloadsReachOnlyTheirBuildersCallbacksWithThePageAsReferer() {
    Recorder first = new Recorder();
    Recorder second = new Recorder();
    FinestWebViewActivity activity = open(first, "https://127.0.0.1/page");
    open(second, "https://127.0.0.1/other");
    ShadowWebView page = shadowOf(activity.webView);
    // Before any page has finished, the referer is null and prints as "null"; after
    // onPageFinished, the page URL becomes the referer.
    page.getDownloadListener().onDownloadStart("https://127.0.0.1/a.zip", "ua", null, "application/zip", 1);
    page.getWebViewClient().onPageFinished(activity.webView, "https://127.0.0.1/page");
    page.getDownloadListener().onDownloadStart("https://127.0.0.1/b.zip", "ua", null, "application/zip", 1);
    assertEquals(List.of("null https://127.0.0.1/a.zip", "https://127.0.0.1/page https://127.0.0.1/b.zip"),
        first.downloads);
    // The second builder's callback sees none of the first page's downloads.
    assertTrue(second.downloads.isEmpty());
  }

  @Test public void searchUrlEncodesTheQuery() {
    // Spaces become %20 rather than +, reserved characters are percent-encoded, and the non-ASCII
    // character becomes its three UTF-8 bytes.
    assertEquals("https://m.sm.cn/s?q=a%20b%26c%3Dd%2F%E4%B8%AD",
        FinestWebViewActivity.toSearchUrl("a b&c=d/\u4e2d"));
  }
}
