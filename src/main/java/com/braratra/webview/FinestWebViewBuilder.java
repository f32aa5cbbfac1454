/*
 * Collects settings for a WebView screen through chained setters and launches
 * FinestWebViewActivity with itself serialized into the Intent. The constructor binds the builder
 * to an Activity and initializes Base, which the useDefault* methods then use to resolve colors
 * and dimensions at call time. show() fixes the target URL and a builderId and hands any added
 * callbacks to DownloadHandler under that id. It then starts the activity and, for an Activity
 * context, applies the enter and exit transitions.
 */
package com.braratra.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.webkit.WebSettings;

import com.braratra.webview.callback.DownloadHandler;
import com.braratra.webview.callback.WebViewCallback;
import com.braratra.webview.enums.ToolbarPosition;
import com.thefinestartist.Base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("UnusedDeclaration") public final class FinestWebViewBuilder
    implements Serializable {
  /**
   * Each setting below is a wrapper type and stays null until a setter assigns it. Only callbacks,
   * enterAnimRes and exitAnimRes start with values, and context is set by the constructor.
   */
  protected Float toolbarElevation;
  protected Boolean imageLongPressChoiceEnabled;
  protected Integer navigationIconTint;
  protected Float titleTextSize;
  protected ToolbarPosition toolbarAlgorithmType;
  protected String title;
  protected Boolean showLoadingSpinner;
  protected Float progressElevation;
  protected String titleDefault;
  protected Integer searchBarColor;
  protected Boolean showDivider;
  protected Float menuElevation;
  protected String titleFont;
  protected Integer searchIconTint;
  protected Integer textColor;
  protected Integer progressColorDefault;
  protected Float toolbarPadding;
  protected Integer navigationIconRes;
  protected Float gradientHeight;
  protected String titleFontPath;
  protected Integer progressVideoColor;
  protected Integer gravity;
  protected Float progressHeight;
  protected Float progressBarWidth;
  protected Boolean showHeaderFooter;
  protected Integer closeColor;
  protected String backText;
  protected String nextText;
  protected String defaultDownPath;
  protected String openFileErrHint1;
  protected String openFileErrHint2;
  protected String shareMimeType;
  protected Integer toolbarMenuIcon;
  protected Integer searchColorRes;
  protected Integer searchIconTintRes;
  protected Integer titleBarRes;
  protected Boolean enableJs;
  protected Boolean allowFileAccess;
  protected Boolean disableControl;
  protected Boolean enableNoBackButton;
  protected Boolean showServerImage;
  protected Boolean showBadge;
  protected String shareSubject;
  protected Boolean allowMultiWindow;
  protected String shareText;
  protected Boolean showTitle;
  protected Boolean showMenu;
  protected Boolean showCloseIcon;
  protected Boolean showToolbarRipple;
  protected String referrer;
  protected String userAgent;
  protected Boolean titleTextShadow;
  protected Boolean filterTouchesWhenObscured;
  protected Integer searchRes;
  protected Boolean showStatusBar;
  protected Integer backButtonRes;
  protected Boolean showSwipeRefreshBackground;
  protected Integer forwardButtonRes;
  protected Boolean showTitleBar;
  protected Integer refreshRes;
  protected Integer closeIconRes;
  protected Integer menuRes;
  protected Boolean searchHintTitle;
  protected Integer searchTitleRes;
  protected Boolean enableAnimation;
  protected Boolean showRefresh;
  protected Boolean showForwardButton;
  protected Boolean showBackButton;
  protected Boolean showMenuOnTitle;
  protected Boolean showBackOnTitle;
  protected Boolean showCloseOnTitle;
  protected Boolean showLoadingBar;
  protected Integer progressColorRes;
  protected Boolean showSoftKeys;
  protected Boolean showBackground;
  protected WebSettings.LayoutAlgorithm layoutAlgorithm;
  protected Integer progressColorDefaultRes;
  protected Integer progressVideoColorRes;
  protected Boolean showNavBar;
  protected String errorMessage;
  protected String menuText;
  protected String searchHint;
  /**
   * show() clears loadedUrl and sets targetUrl on every call, so a reused builder starts without
   * the previous loaded URL.
   */
  protected String loadedUrl;
  protected String targetUrl;
  /**
   * Set in show() to System.identityHashCode(this) and passed with the callbacks to
   * DownloadHandler. It also travels in the serialized builder.
   */
  protected Integer builderId;
  protected Boolean showTextShadow;
  protected Integer toolbarThemeRes;
  protected Integer toolbarBackgroundColor;
  protected Integer titleColor;
  protected Integer menuTextColorRes;
  protected Integer menuColor;
  protected Integer loadingIconRes;
  protected Integer errorIconRes;
  protected Integer subTitleResId;
  protected Boolean showBottomNav;
  protected Boolean showSearchView;
  protected Boolean metaRedirect;
  protected Boolean geolocationEnabled;
  protected Boolean webNotificationEnabled;
  protected Boolean uploadDefaultFileEnabled;
  protected Boolean enableDownload;
  protected Boolean enableCookies;
  protected Boolean disableZoom;
  protected Integer subTitleColor;
  protected Integer[] paddingArray;
  protected Boolean enableLongPress;
  protected Boolean disableLoadingAnim;
  protected Integer backgroundRes;
  /**
   * Transient, so callbacks are not written into the Intent extra. They reach the activity side
   * only through the DownloadHandler built in show().
   */
  protected transient List<WebViewCallback> callbacks = new ArrayList<>();
  /**
   * The default transition pair, applied by show() only when the context is an Activity. Change it
   * before show() to use another pair.
   */
  protected Integer enterAnimRes = R.anim.modal_activity_open_enter;
  protected Integer exitAnimRes = R.anim.modal_activity_open_exit;
  /**
   * Transient because an Activity cannot be serialized into the Intent. It is assigned only in the
   * constructor.
   */
  protected final transient Context context;

  /**
   * Appends with no null or duplicate check. show() uses the list only when it is non-empty.
   */
  public final FinestWebViewBuilder addCallback(WebViewCallback callback) {
    callbacks.add(callback);
    return this;
  }

  /**
   * Stores a fixed value without any lookup, unlike the color methods below, which resolve their
   * values immediately.
   */
  public final FinestWebViewBuilder useDefaultTheme() {
    this.toolbarThemeRes = 2131296568;
    return this;
  }

  /**
   * Resolves the color at call time through Base's context, which needs the constructor's
   * Base.initialize. The stored int does not follow later theme changes.
   */
  public final FinestWebViewBuilder useDefaultToolbarColor() {
    this.toolbarBackgroundColor =
        ContextCompat.getColor(Base.getContext(), 2131427331);
    return this;
  }

  public final FinestWebViewBuilder useDefaultTextColor() {
    this.titleColor = ContextCompat.getColor(Base.getContext(), 2131427330);
    return this;
  }

  public final FinestWebViewBuilder useDefaultMenuColor() {
    this.menuColor = ContextCompat.getColor(Base.getContext(), 2131427533);
    return this;
  }

  /**
   * Writes false into disableZoom. Until this is called, the field stays null.
   */
  public final FinestWebViewBuilder enableZoom() {
    disableZoom = false;
    return this;
  }

  public final FinestWebViewBuilder enableLoadingAnim() {
    disableLoadingAnim = false;
    return this;
  }

  /**
   * Stores an explicit 0F, which is distinct from the null the field holds when unset.
   */
  public final FinestWebViewBuilder noElevation() {
    this.toolbarElevation = 0F;
    return this;
  }

  public final FinestWebViewBuilder useDefaultNavigationIconTint() {
    this.navigationIconTint = ContextCompat.getColor(Base.getContext(), 2131427850);
    return this;
  }

  /**
   * getDimension returns the size in pixels for the current display metrics, as a float.
   */
  public final FinestWebViewBuilder useDefaultTextSize() {
    this.titleTextSize =
        Base.getResources().getDimension(2131230913);
    return this;
  }

  public final FinestWebViewBuilder setTitle(@NonNull String title) {
    this.title = title;
    return this;
  }

  public final FinestWebViewBuilder useDefaultSearchColor() {
    this.searchBarColor = ContextCompat.getColor(Base.getContext(), 2131427533);
    return this;
  }

  public final FinestWebViewBuilder hideDivider() {
    this.showDivider = false;
    return this;
  }

  public final FinestWebViewBuilder useDefaultSearchIconTint() {
    this.searchIconTint = ContextCompat.getColor(Base.getContext(), 2131427533);
    return this;
  }

  /**
   * Gravity.CENTER centers both horizontally and vertically.
   */
  public final FinestWebViewBuilder setGravityCenter() {
    this.gravity = Gravity.CENTER;
    return this;
  }

  public final FinestWebViewBuilder useDefaultProgressBarWidth() {
    this.progressBarWidth = Base.getResources().getDimension(2131230828);
    return this;
  }

  public final FinestWebViewBuilder useDefaultNavigationIcon() {
    this.navigationIconRes = 2130837659;
    return this;
  }

  public final FinestWebViewBuilder useDefaultSearchTitle() {
    this.searchTitleRes = 2131165218;
    return this;
  }

  public final FinestWebViewBuilder enableAnimation() {
    this.enableAnimation = true;
    return this;
  }

  public final FinestWebViewBuilder setLayoutAlgorithm(WebSettings.LayoutAlgorithm layoutAlgorithm) {
    this.layoutAlgorithm = layoutAlgorithm;
    return this;
  }

  public final FinestWebViewBuilder enableNoBackButton() {
    enableNoBackButton = true;
    return this;
  }

  public final FinestWebViewBuilder setUserAgent(String userAgent) {
    this.userAgent = userAgent;
    return this;
  }

  /**
   * Each call recomputes builderId and resets the URLs, then launches a new activity.
   */
  public final void show(@NonNull String targetUrl) {

    this.targetUrl = targetUrl;
    loadedUrl = null;
    // The identity hash is the same for every call on the same builder instance.
    builderId = System.identityHashCode(this);

    // A DownloadHandler is built only when callbacks were added. The new instance is not kept by
    // the builder.
    if (!callbacks.isEmpty()) {
      new DownloadHandler(this.context, builderId, callbacks);
    }

    Intent intent = new Intent(this.context, FinestWebViewActivity.class);
    // The whole builder is serialized under "builder", without the transient callbacks and
    // context.
    intent.putExtra("builder", this);
    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Base.getContext().startActivity(intent);

    // overridePendingTransition must come right after startActivity to affect this launch, and
    // only an Activity has it.
    if (this.context instanceof Activity) {
      ((Activity) this.context).overridePendingTransition(enterAnimRes, exitAnimRes);
    }
  }

  /**
   * Only an Activity is accepted. Base.initialize(activity) runs before any useDefault* method reads
   * resources.
   */
  public FinestWebViewBuilder(@NonNull Activity activity) {
    // context is final, so the builder stays tied to this Activity for its whole lifetime.
    this.context = activity;
    Base.initialize(activity);
  }
}
