package com.rensarix.vanda.normaldownload.list;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.rensarix.vanda.R;

/**
 * The text a page shows in place of an empty list.
 */
public final class LoadingView extends TextView {
    public LoadingView(Context context) {
        super(context);
        // Centered in the page. The text is always R.string.empty_list, never a progress message.
        setGravity(Gravity.CENTER);
        setText(R.string.empty_list);
    }
}
