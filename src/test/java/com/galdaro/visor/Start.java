package com.galdaro.visor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start under Robolectric, the host here. It does only the host's part ({@link AppHost}), then
 * launches the manifest's launcher activity with its application and runs it until the kiosk screen lists its
 * publications. Each screen it reaches has its visible texts printed and is saved as target/screens/NN-Name.png.
 *
 * Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        run();
    }

    /** Runs the program from its launcher to the kiosk screen; returns the screens it reached, in order. */
    static List<Activity> run() throws Exception {
        AppHost.start();
        return fromLauncher();
    }

    /** Launches the manifest's launcher activity on a started host and runs it to the kiosk screen. */
    public static List<Activity> fromLauncher() throws Exception {
        List<Activity> screens = new ArrayList<Activity>();
        Intent next = AppHost.app().getPackageManager().getLaunchIntentForPackage(AppHost.app().getPackageName());
        long end = System.currentTimeMillis() + AppHost.TIMEOUT_MS;
        while (next != null) {
            Activity screen = AppHost.launch(next);
            screens.add(screen);
            next = AppHost.runUntilNextOrListed(screen, end);
            show(screens.size(), screen);
        }
        return screens;
    }

    /** Prints the screen's visible texts and saves what a user would see. */
    private static void show(int number, Activity screen) throws Exception {
        View decor = screen.getWindow().getDecorView();
        String name = String.format("%02d-%s", number, screen.getClass().getSimpleName());
        System.out.println("== " + name + ": " + AppHost.visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
