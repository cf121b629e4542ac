/*
 * Waits until the main list has rows or the no-internet layout shows, then prints the action bar
 * title, the offline message if any and each laid-out row's name and date. It then draws the decor
 * view into a bitmap under native graphics mode and writes it as a PNG.
 */
package com.selrelor.creativeworks.movieclips;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of a start (README): launches MainActivity as Android would, prints what the
 * screen shows and saves it as target/main-screen.png. Not named like a test, so only
 * -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.cart_view_recycler);
        View noInternet = activity.findViewById(R.id.internet_layout);
        // Either outcome ends the wait, so the run also finishes offline. It still fails if
        // neither happens within waitUntil's tries.
        waitUntil(() -> list.getAdapter().getItemCount() > 0 || noInternet.getVisibility() == View.VISIBLE);

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        if (noInternet.getVisibility() == View.VISIBLE) {
            System.out.println(((TextView) activity.findViewById(R.id.no_internet_text)).getText());
        }
        // The extra idle lets the list lay out its rows. Only laid-out children are printed, so
        // "on screen" can be fewer than Rows.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("Rows: " + list.getAdapter().getItemCount() + ", on screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.video_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.uploaded_text)).getText());
        }

        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view. createBitmap throws if either size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist. The quality argument does not affect PNG output, which is lossless.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/main-screen.png");
    }
}
