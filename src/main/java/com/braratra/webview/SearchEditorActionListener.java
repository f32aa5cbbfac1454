/*
 * Handles the keyboard search action in the activity's search bar. It turns the entered text into
 * a URL with FinestWebViewActivity.toSearchUrl and loads it in the WebView. It then hides the soft
 * keyboard and slides the bar out with the same 350 ms animation a dismiss uses.
 */
package com.braratra.webview;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.search.searchview.util.SearchKeyboardUtil;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  final FinestWebViewActivity activity;

  SearchEditorActionListener(FinestWebViewActivity activity) {
    this.activity = activity;
  }

  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
    if (actionId != EditorInfo.IME_ACTION_SEARCH) {
      // Other IME actions return false, so the default editor handling still runs for them.
      return false;
    }
    String title = activity.searchView.getSearchBarTitle();
    if (TextUtils.isEmpty(title)) {
      // Empty text consumes the action but leaves the bar open, with nothing loaded.
      return true;
    }
    String url = FinestWebViewActivity.toSearchUrl(title);
    activity.webView.loadUrl(url);
    SearchKeyboardUtil.hideSoftKeyboard(activity);
    ObjectAnimator animator =
        ObjectAnimator.ofFloat(activity.searchView, "translationX", 0, FinestWebViewActivity.searchSlideDistance);
    animator.setDuration(350);
    animator.addListener(new SearchBarHideAfterSubmit(this));
    animator.start();
    return true;
  }
}
