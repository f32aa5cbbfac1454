// Stand-in for the Android support library (appcompat-v7): AlertDialog, a framework AlertDialog.
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;

public class y extends AlertDialog {

    y(Context context) {
        super(context);
    }
}
