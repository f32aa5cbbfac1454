// Stand-in for the Android support library (appcompat-v7): AppCompatSeekBar, the framework's SeekBar.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppCompatSeekBar extends android.widget.SeekBar {

    public AppCompatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
