package com.braratra.webview;

import android.animation.ObjectAnimator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braratra.webview.views.ObservableScrollView;
import com.search.searchview.FloatingSearchView;

/**
 * The built-in browser: shows the target URL of the builder sent as the "builder" extra, hides the
 * toolbar while the page is scrolled up and offers a search bar from the toolbar.
 */
public final class FinestWebViewActivity extends ToolbarControlBaseActivity<ObservableScrollView> {

  /**
   * How far the search bar slides to the right to leave; the screen width.
   */
  static float searchSlideDistance;

  int builderId;
  ObservableScrollView webView;
  FloatingSearchView searchView;
  View fadeView;
  private FinestWebViewBuilder builder;

  /**
   * The search engine the app's own URL input falls back to; the query is percent-encoded.
   */
  static String toSearchUrl(String query) {
    // Uri.encode percent-encodes spaces and reserved characters, so "a b&c" becomes "a%20b%26c".
    return "https://m.sm.cn/s?q=" + Uri.encode(query);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The intent must carry a FinestWebViewBuilder under "builder". Without it, the next line
    // throws NullPointerException.
    builder = (FinestWebViewBuilder) getIntent().getSerializableExtra("builder");
    builderId = builder.builderId;
    if (builder.toolbarThemeRes != null) {
      // setTheme has to come before super.onCreate, which builds the views the theme styles.
      setTheme(builder.toolbarThemeRes);
    }
    super.onCreate(savedInstanceState);
    // This is the screen width in pixels. With 1080, the search bar starts 1080 px to the right,
    // past the edge, and slides to 0.
    searchSlideDistance = getResources().getDisplayMetrics().widthPixels;
    // webView is assigned in createScrollView, which super.onCreate must already have called, or
    // this is null.
    pinnedView = webView;

    // The builder's title is set by setTitle; MainPresenter passes the app name there.
    toolbar.setTitle(builder.title);
    if (builder.titleColor != null) {
      toolbar.setTitleTextColor(builder.titleColor);
    }
    if (builder.toolbarBackgroundColor != null) {
      toolbar.setBackgroundColor(builder.toolbarBackgroundColor);
    }
    if (builder.toolbarElevation != null) {
      toolbar.setElevation(builder.toolbarElevation);
    }
    if (builder.navigationIconRes != null) {
      toolbar.setNavigationIcon(builder.navigationIconRes);
      if (builder.navigationIconTint != null) {
        // The tint is applied only together with an icon resource; a tint alone changes nothing.
        toolbar.getNavigationIcon().setTint(builder.navigationIconTint);
      }
    }

    WebSettings settings = webView.getSettings();
    settings.setJavaScriptEnabled(true);
    if (builder.userAgent != null) {
      settings.setUserAgentString(builder.userAgent);
    }
    if (builder.layoutAlgorithm != null) {
      settings.setLayoutAlgorithm(builder.layoutAlgorithm);
    }
    if (builder.disableZoom != null) {
      // Inverted: disableZoom true turns the built-in zoom controls off, and null keeps WebView's
      // default.
      settings.setBuiltInZoomControls(!builder.disableZoom);
    }
    // Until a page has loaded there is none to name as referer.
    webView.setDownloadListener(new ActivityDownloadListener(this));
    webView.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        // Replaced on every finished page, so once any page has loaded, this listener takes
        // downloads instead of the first one.
        view.setDownloadListener(new DownloadStartListener(FinestWebViewActivity.this));
      }
    });
    webView.loadUrl(builder.targetUrl);

    fadeView = findViewById(R.id.web_fade);
    // A null enableAnimation counts as off.
    if (Boolean.TRUE.equals(builder.enableAnimation)) {
      // Fades from fully opaque to fully transparent over 400 ms.
      Animation fade = new AlphaAnimation(1, 0);
      fade.setDuration(400);
      fade.setAnimationListener(new AnimationEndHider(this));
      fadeView.startAnimation(fade);
    } else {
      fadeView.setVisibility(View.GONE);
    }

    searchView = (FloatingSearchView) findViewById(R.id.web_search_bar);
    if (builder.searchBarColor != null) {
      searchView.setBackgroundColor(builder.searchBarColor);
    }
    searchView.setOnEditorActionListener(new SearchEditorActionListener(this));
    searchView.setSlideCallback(new SearchBarSlideListener(this));
  }

  @Override protected int getContentLayoutId() {
    return R.layout.web_activity;
  }

  @Override protected ObservableScrollView createScrollView() {
    webView = (ObservableScrollView) findViewById(R.id.web_view);
    return webView;
  }

  /**
   * One action, search, labelled by the builder's searchTitleRes.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // This is the only item added here; onOptionsItemSelected treats every item other than home as
    // this search.
    MenuItem search = menu.add(builder.searchTitleRes).setIcon(android.R.drawable.ic_menu_search);
    search.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    if (builder.menuColor != null) {
      // mutate() keeps the tint on this icon rather than on every drawable sharing its state.
      search.getIcon().mutate().setTint(builder.menuColor);
    }
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * The navigation icon closes the browser; search slides the search bar in.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    // Made visible before the 350 ms slide starts, so the slide from the right edge to 0 is seen.
    searchView.setVisibility(View.VISIBLE);
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(searchView, "translationX", searchSlideDistance, 0);
    animator.setDuration(350);
    animator.addListener(new SearchViewAnimationListener(this));
    animator.start();
    return true;
  }

  /**
   * Destroys the page once its zoom controls have had time to go.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    // A main-looper Handler, so the destroyer runs on the UI thread, where WebView has to be used.
    new Handler(Looper.getMainLooper()).postDelayed(new WebViewDestroyer(this),
        ViewConfiguration.getZoomControlsTimeout());
  }
}
