/*
 * Drives the whole app from SplashActivity through Host against a freshly started stub server,
 * then prints the name and visible texts of the screen it ends on and draws that screen's window
 * into a PNG file.
 */
package com.galvolia.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: runs the app from SplashActivity against the stub API server, prints the texts of the
 * screen it reaches and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.start();
        try {
            Activity screen = Host.startApp();
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.print(Host.texts(root));
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream creates no directories, so the target folder must exist before this
            // runs.
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/screen.png (" + root.getWidth() + "x" + root.getHeight() + ")");
        } finally {
            // Stopping in finally releases the server's port even when launching, drawing or
            // writing throws.
            Host.stop();
        }
    }
}
