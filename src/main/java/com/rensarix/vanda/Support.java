/*
 * Shows one padded text view with the thanks string as the whole screen.
 */
package com.rensarix.vanda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The donate item's screen: a plain word of thanks.
 */
public final class Support extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // These values are raw pixels, so the margin looks smaller on denser screens.
        text.setPadding(48, 48, 48, 48);
        text.setText(R.string.support_text);
        setContentView(text);
    }
}
