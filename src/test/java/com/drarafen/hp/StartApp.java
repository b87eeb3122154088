package com.drarafen.hp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the app from its launcher under Robolectric against the
 * stand-in server, follows it to the screen it reaches, saves a PNG of it and prints its texts.
 * Not a test (surefire's default includes skip this name).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity main = StartTest.startToMain();
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        String file = System.getProperty("screen.png", "target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached the Main screen (" + main.getClass().getSimpleName() + ") with its tab bar; current tab: "
                + StartTest.current((android.app.ActivityGroup) main).getClass().getSimpleName()
                + "; screenshot: " + file);
        System.out.println("Screen texts:\n" + texts(root));
    }
}
