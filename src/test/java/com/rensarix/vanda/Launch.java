/*
 * Boots the app under Robolectric for a person to look at. A real DownloadService is bound for the
 * app's bindService and MainActivity is set up. Every shown, non-empty text in the window is
 * printed, and the window is saved as a PNG. print walks the view tree depth first, so texts come
 * out in layout order.
 */
package com.rensarix.vanda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarix.vanda.feature.main.MainActivity;
import com.uc.quark.filedownloader.services.DownloadService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app for a person: `mvn -q test -Dtest=Launch` prints the main screen's texts and
 * writes target/main-screen.png. Surefire's default patterns skip it in a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The shadow hands this binder to bindService calls for DownloadService, so the activity's
        // bind reaches a created service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(new Intent(app, DownloadService.class)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work the activity posted during setup, so layout and texts are settled before
        // printing and drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode makes draw render
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // Hidden views and empty texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
