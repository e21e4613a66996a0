/*
 * Launches MainActivity on Robolectric through its full start-up and prints the text of each
 * visible TextView. This gives a quick look at the home screen without a device.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activitites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app on Robolectric, its host here, as the launcher does, and prints the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first over the view tree. Buttons are TextViews too, so their labels print. isShown
     * skips views that are hidden themselves or through a parent.
     */
    private void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
