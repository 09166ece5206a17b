package com.galdaro.visor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import publisher.PublisherServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric, the host here. It does only the host's part: the device's id, the
 * publisher's server (the stand-in, on 127.0.0.1) and the kiosk URL saved as the tools screen saves it. Then it
 * launches the manifest's launcher activity with its application and runs it until the kiosk screen lists its
 * publications. Each screen it reaches has its visible texts printed and is saved as target/screens/NN-Name.png.
 *
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    private static final long TIMEOUT_MS = 30000;

    @Test
    public void start() throws Exception {
        run();
    }

    /** Runs the program from its launcher to the kiosk screen; returns the screens it reached, in order. */
    static List<Activity> run() throws Exception {
        // A device has an ANDROID_ID before any app starts; Robolectric has none.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String base = PublisherServer.start(new File("stubs/publisher/content"), 0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("HerramientasActivity", 0).edit().putString("savedURL", base + "tpus.xml").commit();

        List<Activity> screens = new ArrayList<Activity>();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (next != null && System.currentTimeMillis() < end) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            screens.add(screen);
            next = null;
            while (next == null && !listsItems(screen.getWindow().getDecorView()) && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                next = shadowOf(app).getNextStartedActivity();
            }
            ShadowLooper.idleMainLooper();
            show(screens.size(), screen);
        }
        return screens;
    }

    private static boolean listsItems(View view) {
        if (view instanceof AdapterView && view.isShown()) {
            return ((AdapterView<?>) view).getCount() > 0;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listsItems(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Prints the screen's visible texts and saves what a user would see. */
    private static void show(int number, Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        String name = String.format("%02d-%s", number, screen.getClass().getSimpleName());
        System.out.println("== " + name + ": " + visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
