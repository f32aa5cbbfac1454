/*
 * Base activity that hides its toolbar when a scroll gesture ends moving up and shows it again
 * when a gesture ends moving down. onCreate inflates the subclass layout, which must contain a
 * Toolbar with id toolbar, and installs it as the action bar. It then asks the subclass for the
 * scroll view and registers itself for that view's callbacks. An optional pinnedView jumps by the
 * toolbar height at once, while the toolbar itself animates.
 */
package com.braratra.webview;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.braratra.webview.views.ObservableScrollView;
import com.braratra.webview.views.ScrollDirection;
import com.braratra.webview.views.ScrollViewCallbacks;

public abstract class ToolbarControlBaseActivity<S extends ObservableScrollView> extends AppCompatActivity
    implements ScrollViewCallbacks {

  protected View pinnedView;
  Toolbar toolbar;
  S scrollView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentLayoutId());
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    scrollView = createScrollView();
    scrollView.setScrollViewCallbacks(this);
  }

  @Override public final void onUpOrCancelMotion(ScrollDirection scrollDirection) {

    if (scrollDirection == ScrollDirection.UP) {
      // Hides only from the fully shown position. A toolbar that is partly moved or already hidden
      // has a nonzero translation and is left alone.
      if (ViewCompat.getTranslationY(toolbar) == 0) {
        animateToolbarTo(-toolbar.getHeight());
        if (pinnedView != null) {
          ViewCompat.setTranslationY(pinnedView, -toolbar.getHeight());
        }
      }
    } else if (scrollDirection == ScrollDirection.DOWN) {
      // Reveal Toolbar
      if (ViewCompat.getTranslationY(toolbar) == -toolbar.getHeight()) {
        // Reveals only when the translation equals exactly minus the toolbar height, the value the
        // hide animation ends on.
        animateToolbarTo(0);
        if (pinnedView != null) {
          ViewCompat.setTranslationY(pinnedView, 0);
        }
      }
    }
  }

  private void animateToolbarTo(float y) {
    // No animator is created when the toolbar already sits at the target. Each frame of the 200 ms
    // animation goes to a ToolbarAnimatorUpdateListener.
    if (ViewCompat.getTranslationY(toolbar) != y) {
      ValueAnimator animator = ValueAnimator.ofFloat(ViewCompat.getTranslationY(toolbar), y)
          .setDuration(200);
      animator.addUpdateListener(new ToolbarAnimatorUpdateListener(this));
      animator.start();
    }
  }

  protected abstract int getContentLayoutId();

  protected abstract S createScrollView();

}
