package es.obvetor.stockmanager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import es.obvetor.stockmanager.view.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -q test-compile exec:exec@start), not part of the test run:
 * starts the stand-in server, starts the app (App, then LoginActivity) under Robolectric with
 * Settings pointing at that server, prints what the first screen shows and saves a picture of it
 * as target/first-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: http://127.0.0.1:" + server.getPort() + "/JSON/SvcIcgCloud/");
        LoginActivity login = startLogin();
        View screen = login.getWindow().getDecorView();
        // The employees' photos arrive from the server after the list.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        System.out.println("First screen (" + login.getClass().getSimpleName() + "):");
        for (String text : shownTexts(screen)) {
            System.out.println("  " + text);
        }

        // The screen is laid out at a fixed 480 x 800, so the picture always has that size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap picture = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File png = new File("target/first-screen.png");
        // Creates target/ if it does not exist yet.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the first screen: " + png.getAbsolutePath());
    }
}
