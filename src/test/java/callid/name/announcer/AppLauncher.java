/*
 * Reproduces an app start from the command line: it resolves a target intent from system
 * properties, then either opens an activity or sends a broadcast and lists the services and
 * activities it started. For an activity, it can select a pager tab, prints every visible text,
 * lays out the window at 1080×1920 and writes a PNG. printTexts and find both walk the view tree
 * depth first from the decor view.
 */
package callid.name.announcer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric the way Android does, from the merged manifest: the Application, then the
 * launcher activity, or the activity or broadcast action named by -Dlaunch (extras as -Dextras=key=value,...;
 * -Dtab=N selects a tab). Prints the texts on screen and saves target/screenshot.png. Run by the README's
 * start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // When this is empty, the launcher intent is used; otherwise it is first tried as a class
        // name and then as a broadcast action.
        String target = System.getProperty("launch", "").trim();
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, unbinding does not call onServiceDisconnected back.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        System.out.println("Application: " + app.getClass().getName());
        // A named target starts out as an action intent; if it turns out to be a class, the
        // component is added further down.
        Intent intent = target.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(target);
        // Each comma-separated pair is split at its first '=', so "a=b=c" gives key "a" and value
        // "b=c"; entries with no '=' are skipped, including the single empty entry produced when
        // the property is unset; values are always Strings.
        for (String pair : System.getProperty("extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        Class<?> activityClass = null;
        // Only the launcher intent comes with a component already set.
        if (intent.getComponent() != null) {
            activityClass = Class.forName(intent.getComponent().getClassName());
        } else {
            try {
                activityClass = Class.forName(target);
                intent.setClassName(app, target);
            } catch (ClassNotFoundException notAClass) {
                System.out.println("Broadcast: " + target);
                app.sendBroadcast(intent);
            }
        }
        // Idling delivers the broadcast, or the activity's first messages, before anything is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        if (activityClass == null) {
            Intent started;
            // Both queues are drained, so every start triggered by the broadcast is printed once.
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                System.out.println("Started service: " + started.getComponent());
            }
            while ((started = shadowOf(app).getNextStartedActivity()) != null) {
                System.out.println("Started activity: " + started.getComponent());
            }
            return;
        }
        // The activity receives the same intent, extras included.
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        String tab = System.getProperty("tab", "");
        ViewPager pager = find(root, ViewPager.class);
        if (!tab.isEmpty() && pager != null) {
            // A tab that is not a number throws NumberFormatException; with no ViewPager present,
            // the tab is ignored.
            pager.setCurrentItem(Integer.parseInt(tab), false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Activity: " + activity.getClass().getName());
        printTexts(root);
        // The decor view is measured and laid out at exactly the bitmap's size, so the drawing has
        // bounds to fill.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or opening the stream throws.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /**
     * Skips any view that is not VISIBLE together with its whole subtree, and prints each
     * non-empty text with a two-space indent in depth-first order.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * Pre-order search that checks the given view itself first; returns the first match or null
     * when nothing in the tree matches.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
