/*
 * Starts a LookupServer, has Host set up the device with contacts, call-log and call-phone
 * permissions, and only then launches MainActivity, waits until its contact list has rows, prints
 * the visible texts of the decor view and draws that view into a bitmap written as PNG.
 */
package com.torteren.block.caller.id;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torteren.block.caller.id.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.LookupServer;

// The start: plays the device, opens the app, prints the texts on screen and saves a screenshot to target/screens/main.png.
// Run: mvn test -Dtest=StartApp
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LookupServer server = Host.lookupServer();
        Host.device(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView contactlist = activity.findViewById(R.id.contactlist);
        // Without this wait, the printout and the image could show an empty list.
        Host.waitFor(() -> contactlist.getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap matches the decor view's size; NATIVE graphics mode is needed for draw to put
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream fails when the folder is missing; mkdirs returns false without error
        // when it already exists.
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/main.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screens/main.png");
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden view, or one with no area on screen, is skipped together with all of its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty labels are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
