/*
 * Stand-in for the Android host: starts the servers' stand-in, then runs the launcher activity
 * under Robolectric and starts each activity the app asks for, as Android would. It clicks
 * nothing. Each screen it reaches (and a popup shown over it) is saved as screens/NN-Name.png.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.brarobex.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    // How long the app may stay without starting another screen before the host stops.
    private static final long QUIET_MS = 10_000;
    private int shots;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        new File("screens").mkdirs();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        Dialog shown = null;
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < QUIET_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only an intent that names a component is built into an activity here; any other
            // intent, such as a view intent, is just logged, whereas Android would pass it to an
            // app that handles it.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                save(screen.getWindow().getDecorView(), type.getSimpleName());
                last = System.currentTimeMillis();
            } else if (next != null) {
                System.out.println("host: the app asked for " + next + " (outside this host)");
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != shown && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) {
                shown = dialog;
                save(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-popup");
                last = System.currentTimeMillis();
            }
        }
        System.out.println("host: stopped on " + screen.getClass().getSimpleName() + ", waiting for the user");
    }

    private void save(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("screens", String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("host: screen " + name + " -> " + file);
    }
}
