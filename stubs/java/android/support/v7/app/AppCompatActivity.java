// Stand-in for the Android support library (appcompat-v7): AppCompatActivity.
package android.support.v7.app;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Window;

/** The window brings no action bar of its own; the toolbar given to setSupportActionBar is the action bar. */
public class AppCompatActivity extends Activity {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            // Wraps the framework's fragment manager, not the support library's own.
            fragmentManager = new FragmentManager(getFragmentManager());
        }
        return fragmentManager;
    }
}
