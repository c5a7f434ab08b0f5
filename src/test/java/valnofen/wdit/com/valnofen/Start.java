/*
 * Leaf views are gathered once, right after setup, so only views present then are waited on and
 * printed. The wait stops as soon as every gathered ImageView has a drawable, or after 400 rounds
 * of 25 ms (about 10 s). Texts and image sizes are printed in view-tree order.
 */
package valnofen.wdit.com.valnofen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import slithice.SlithiceServer;

/**
 * The app's start here (README): starts the server stand-in from stubs/, then the app under
 * Robolectric through its manifest, App first and then the launcher activity, waits until the home
 * screen's data has arrived and prints what the home screen shows. Not a test; the test run skips
 * it. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        SlithiceServer server = SlithiceServer.start(9899);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name is resolved by reflection, so no activity is hard-coded; asSubclass
        // throws ClassCastException if the class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        List<View> shown = new ArrayList<>();
        collect(home.findViewById(android.R.id.content), shown);
        // loaded is checked before each sleep; with no ImageView at all it is true at once and no
        // wait happens.
        for (int i = 0; i < 400 && !loaded(shown); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("== " + app.getClass().getSimpleName() + " / " + home.getClass().getSimpleName());
        for (View view : shown) {
            if (view instanceof TextView) {
                System.out.println(((TextView) view).getText());
            } else if (view instanceof ImageView) {
                ImageView image = (ImageView) view;
                System.out.println(image.getDrawable() == null ? "  [no image]" : "  [image "
                        + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + "]");
            }
        }
        server.stop();
    }

    /**
     * Depth-first over the tree. Only leaves are kept, so a ViewGroup is never printed itself,
     * even when it shows content.
     */
    private static void collect(View view, List<View> shown) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), shown);
            }
        } else {
            shown.add(view);
        }
    }

    /**
     * An empty list counts as loaded.
     */
    private static boolean loaded(List<View> shown) {
        for (View view : shown) {
            if (view instanceof ImageView && ((ImageView) view).getDrawable() == null) return false;
        }
        return true;
    }
}
