/*
 * Starts the backend server, points the HTTP layer at it through a system property, then builds
 * the launcher activity. If the launcher finished by starting another screen, that screen is built
 * from the started intent and becomes the one captured. The captured screen's decor view is drawn
 * into a bitmap for the PNG, and printTexts walks its tree. The server has to be running and the
 * property set before the first activity is built, or the requests made during setup would not
 * reach it.
 */
package com.garlaren.mingjiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlaren.mingjiu.activity.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;

import backend.ShopServer;

/**
 * The start command (README): runs the launcher activity in Robolectric, the host here, with the
 * replacement server on a free port, saves a PNG
 * of its screen under target/ and prints the texts that the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is passed, and getPort is read only after start, so the address built below uses
        // whatever port the server actually bound.
        ShopServer server = new ShopServer(0);
        server.start();
        // Set before any activity is built so that requests made during setup already go to this
        // server.
        System.setProperty(HttpUtils.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getPort());
        Activity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // Runs main-looper tasks posted during setup, so a hand-off that the launcher posts
        // instead of doing inline has happened before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Both conditions are needed: a launcher that started a screen but stayed open is captured
        // itself, and a finished launcher with no started intent has nothing to follow.
        if (activity.isFinishing() && next != null) {
            // The started intent is passed along so its extras reach the second screen, and the
            // looper is idled again for that screen's own posted work.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and the class-level NATIVE graphics
        // mode is what makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: " + activity.getClass().getSimpleName() + ", saved to " + png.getPath());
        printTexts(root);
        // Stopped only after drawing and printing, since the screen may still be loading from it
        // until then.
        server.stop();
    }

    private static void printTexts(View view) {
        // A view with no visible area on screen ends the walk for its whole subtree, so text
        // inside hidden containers is never printed.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so texts print in layout order from top to bottom of the
            // tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
