/*
 * Builds the launcher Home activity of this package, which must finish at once, then starts the
 * ftuappcore Home with the intent the launcher started. It asserts five children in llHomeButtons,
 * prints each button's text, and draws the window's decor view at 720 by 1280 into
 * target/home.png.
 */
package com.selsavia.shahramshahidi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric, the host, starts the launcher activity, which opens the home screen.
 * Prints the home screen's buttons and draws it to target/home.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launcherOpensHomeWithItsButtons() throws Exception {
        // Two classes are named Home: this one comes from this package, and the other is written
        // with its full name below.
        Home launcher = Robolectric.buildActivity(Home.class).setup().get();
        assertTrue(launcher.isFinishing());

        Intent homeIntent = shadowOf(launcher).getNextStartedActivity();
        com.selsavia.ftuappcore.Home home = Robolectric.buildActivity(com.selsavia.ftuappcore.Home.class, homeIntent).setup().get();

        ViewGroup buttons = home.findViewById(com.selsavia.ftuappcore.R.id.llHomeButtons);
        // The loop casts every child to Button, so any other kind of child view would fail with a
        // ClassCastException.
        assertEquals(5, buttons.getChildCount());
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("Home button: " + ((Button) buttons.getChildAt(i)).getText());
        }

        View root = home.getWindow().getDecorView();
        // A view that no real screen has sized is measured and laid out by hand with exact sizes
        // before draw; unmeasured, it would draw at zero size.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
