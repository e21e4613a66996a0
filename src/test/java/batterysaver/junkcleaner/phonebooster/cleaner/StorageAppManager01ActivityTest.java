/*
 * Robolectric tests for StorageAppManager01Activity on a fixed data-directory filesystem. runToEnd
 * checks the first figures shown, then polls the progress text while idling the main looper until
 * it reads 100/100. It returns the screen that was started next. The tests check both routes out,
 * to SDActivity or, with DStoCC, to the battery saver, and that a screen closed mid-run opens
 * nothing.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager.StorageAppManager01Activity;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.SDActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageAppManager01ActivityTest {

    @Before
    public void setUp() {
        // 1 GiB in 4 KiB blocks, a quarter of it available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
    }

    /** Runs the screen until its 100 steps are done, as the main thread would, and returns the next screen. */
    private Intent runToEnd(Intent intent) throws Exception {
        StorageAppManager01Activity activity = Robolectric.buildActivity(StorageAppManager01Activity.class, intent).setup().get();
        assertEquals("processing...", ((TextView) activity.findViewById(R.id.textView8)).getText().toString());
        assertEquals("75 %", ((TextView) activity.findViewById(R.id.cleaner_text_used_memory_percentage)).getText().toString());
        assertEquals("256  MB", ((TextView) activity.findViewById(R.id.text_free_internal_mem_clean_cache)).getText().toString());
        TextView progress = activity.findViewById(R.id.txt_progress);
        // Up to 200 rounds of 50 ms, about 10 s. The loop sleeps and idles in turn, so the steps
        // get real time as well as looper runs.
        for (int i = 0; i < 200 && !progress.getText().toString().equals("100/100"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("100/100", progress.getText().toString());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void cleansToHundredThenOpensDoneScreen() throws Exception {
        Intent next = runToEnd(new Intent(RuntimeEnvironment.getApplication(), StorageAppManager01Activity.class));
        assertEquals(SDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("StorageAppManager01Activity", next.getStringExtra("from"));
    }

    @Test
    public void coolerChainGoesToBatterySaver() throws Exception {
        Intent next = runToEnd(new Intent(RuntimeEnvironment.getApplication(), StorageAppManager01Activity.class)
                .putExtra("DStoCC", "Sccess"));
        assertEquals(BattersaverOptimizeActivity.class.getName(), next.getComponent().getClassName());
        // The chain is passed on to the battery saver under the JCtoBSopt extra.
        assertEquals("Sccess", next.getStringExtra("JCtoBSopt"));
    }

    @Test
    public void backDuringProgressOpensNothing() throws Exception {
        ActivityController<StorageAppManager01Activity> controller = Robolectric.buildActivity(StorageAppManager01Activity.class,
                new Intent(RuntimeEnvironment.getApplication(), StorageAppManager01Activity.class)).setup();
        StorageAppManager01Activity activity = controller.get();
        activity.onBackPressed();
        controller.pause().stop().destroy();
        // About 8 s of sleeping and idling gives any leftover steps the chance to start a screen,
        // and none must.
        for (int i = 0; i < 160; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
