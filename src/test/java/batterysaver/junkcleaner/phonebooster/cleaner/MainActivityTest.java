/*
 * Presses each home screen button in turn and checks, by class name, that it starts its screen.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.content.Intent;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.cooler.CoolerMain;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager.StorageAppManagerActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonStartsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Parallel arrays: the button at index i must start the screen at index i.
        int[] buttons = {R.id.btn_cooler_main, R.id.btn_storage_main, R.id.btn_battery_main};
        Class<?>[] screens = {CoolerMain.class, StorageAppManagerActivity.class, BattersaverOptimizeActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only the
            // intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
