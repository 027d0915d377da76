/*
 * Runnable harness that starts MainActivity under Robolectric with native graphics, lets queued
 * main-thread work finish, prints every visible non-empty text in the view tree and writes the
 * whole window as a PNG. main runs the same test method through JUnitCore so it works without a
 * test runner, and turns the result into the process exit status.
 */
package com.calravel;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start example, not a test (surefire ignores the name): the host's part only. It launches
 * MainActivity under Robolectric, prints the texts on screen and saves a screenshot (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityShot {
  public static void main(String[] args) {
    Result r = JUnitCore.runClasses(ActivityShot.class);
    // Only failure traces go to stderr; the OK or FAILED line and exit code 0 or 1 report the
    // outcome.
    r.getFailures().forEach(f -> System.err.println(f.getTrace()));
    System.out.println(r.wasSuccessful() ? "OK" : "FAILED");
    System.exit(r.wasSuccessful() ? 0 : 1);
  }

  @Test
  public void run() throws Exception {
    TestDevice.giveStreamsMediaInfo();
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling the main looper runs posted work such as layout and data callbacks before anything is
    // read or drawn.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = activity.getWindow().getDecorView();
    printTexts(decor);
    // The bitmap matches the decor view's laid-out size, and draw renders the full hierarchy into
    // it.
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(bitmap));
    // The output path can be set with the png system property; otherwise target/live.png is used.
    String png = System.getProperty("png", "target/live.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + png);
  }

  private static void printTexts(View view) {
    // An invisible or gone view is skipped together with all of its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Any TextView subclass, buttons included, is printed indented by two spaces, in depth-first
    // order.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
