/*
 * Starts the app without naming its first screen: the launcher activity's class comes from the
 * package manager's launch intent. That activity is driven through its startup lifecycle and
 * settled, then its whole window is drawn offscreen and written as a PNG named after the activity.
 */
package com.garnolin.restrobazar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (mvn test -Pstart): launches the manifest's launcher activity as a user's tap
 * would, lets it settle and keeps a picture of its screen under target/.
 */
@RunWith(RestroRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        RestroRunner.pauseFrames();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name is read from the launch intent and loaded by reflection, and the
        // unchecked cast is what the annotation hides; an unknown name throws and fails the test.
        Class<? extends Activity> first = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(first, launch).setup().get();
        RestroRunner.settle();

        View screen = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this relies on the window having
        // been laid out by setup and settle.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start/" + first.getSimpleName() + ".png").getAbsoluteFile();
        // A false result from mkdirs is not checked; if the folder cannot be made, the stream
        // below throws instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The start screen is in " + file);
    }
}
