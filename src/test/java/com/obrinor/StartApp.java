package com.obrinor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.DeviceStub;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Starts the device stand-in, then the app as Android would (README's start command): the application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Runs the start as a plain program: exit code 0 only when every test in this class passed, 1
     * otherwise.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        DeviceStub device = new DeviceStub().start(0);
        System.out.println("device stand-in: " + device.address());
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Repeats until a screen hands on to no other: settle, fill setup if it is showing, then
        // follow a finishing screen's started intent.
        while (true) {
            // Settling comes first so the screen's requests have answered before it is checked or
            // clicked.
            settle();
            if (activity instanceof SetupActivity) {
                // A first start shows setup: type the stand-in's address and token, and save, as a user would.
                ((EditText) activity.findViewById(R.id.et_address)).setText(device.address());
                ((EditText) activity.findViewById(R.id.et_token)).setText(device.token);
                activity.findViewById(R.id.btn_save).performClick();
            }
            // A screen that finishes hands on to the next one, as Android would start it.
            Intent next = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
            if (next == null) break;
            // The next screen is built from the started intent's class and gets that intent, so
            // its extras arrive as they would on a device.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // The bitmap takes the laid-out decor view's size; under the class's NATIVE graphics mode,
        // draw() renders real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot system property picks the file; without it the PNG goes to
        // target/screen.png.
        String file = System.getProperty("screenshot", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    /** Lets the main looper run while the app's requests to the stand-in come back. */
    private static void settle() throws InterruptedException {
        // 20 passes give 5 s of looper time (20 × 250 ms) and about 1 s of real sleep, so replies
        // from other threads can arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
        }
    }

    private static void print(View view, String indent) {
        // A hidden view drops its whole subtree; each level down indents by two more spaces.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
