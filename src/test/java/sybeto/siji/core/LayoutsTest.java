/*
 * Inflates each layout listed as a field of R.layout, lays it out 1080 px wide and draws it to a
 * bitmap. Every failure is collected with its innermost cause, so one run reports all broken
 * layouts before the single final assertion.
 */
package sybeto.siji.core;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sybeto.siji.R;

/** Every layout of R.layout inflates in an AppCompat activity under a parent (a merge root into it), measures and draws. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        for (Field f : R.layout.class.getFields()) {
            int id = f.getInt(null);
            try {
                FrameLayout parent = new FrameLayout(activity);
                try {
                    // Inflating without attaching fails for a merge root; an error message naming
                    // <merge /> marks that case, which is retried attached to the parent. Any
                    // other error is rethrown and recorded.
                    parent.addView(inflater.inflate(id, parent, false));
                } catch (RuntimeException e) {
                    if (!String.valueOf(e.getMessage()).contains("<merge />")) throw e;
                    inflater.inflate(id, parent, true);
                }
                // Width is exactly 1080 and height at most 1920; layout then uses the measured
                // height.
                parent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                parent.layout(0, 0, 1080, parent.getMeasuredHeight());
                parent.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            } catch (Throwable e) {
                // Walks to the deepest cause, which names the resource or class that really
                // failed.
                Throwable c = e;
                while (c.getCause() != null) c = c.getCause();
                failed.add(f.getName() + ": " + e + " <- " + c);
            }
        }
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
