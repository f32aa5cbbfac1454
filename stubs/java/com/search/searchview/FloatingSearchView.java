// Stand-in for the FloatingSearchView library: a search bar (query field and close button) that keeps
// its focus state and can defer taking focus until it has been laid out.
package com.search.searchview;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FloatingSearchView extends LinearLayout {

    public boolean searchFocused;
    public SearchViewDeferredFocus deferredFocus;
    public boolean readyForFocus;
    private final EditText queryText;
    private SearchViewSlideCallback slideCallback;

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        queryText = new EditText(context);
        queryText.setSingleLine();
        queryText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        queryText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        queryText.setOnFocusChangeListener((v, hasFocus) -> searchFocused = hasFocus);
        addView(queryText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ImageButton close = new ImageButton(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> {
            setSearchFocusedInternal(false);
            if (slideCallback != null) {
                slideCallback.onDismiss();
            }
        });
        addView(close);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        queryText.setOnEditorActionListener(listener);
    }

    public void setSlideCallback(SearchViewSlideCallback callback) {
        slideCallback = callback;
    }

    public String getSearchBarTitle() {
        return queryText.getText().toString();
    }

    public void setSearchFocusedInternal(boolean focused) {
        searchFocused = focused;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focused) {
            queryText.requestFocus();
            imm.showSoftInput(queryText, 0);
        } else {
            queryText.clearFocus();
            imm.hideSoftInputFromWindow(queryText.getWindowToken(), 0);
        }
    }

    // The first layout makes the view ready; a focus asked for before then is given now.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        readyForFocus = true;
        if (deferredFocus != null) {
            post(deferredFocus);
        }
    }
}
