/*
 * Checks StorageAppManagerActivity under Robolectric against fixed storage stats: the figures it
 * shows, the screens its two buttons open when the storage permission is granted, and that a
 * denied request starts nothing and leaves the screen open. Each test gets a fresh, fully set-up
 * activity, and started intents are read back from its shadow one at a time.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager.StorageAppManagerActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.ApMActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.JunkCleanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageAppManagerActivityTest {
    private Application app;
    private StorageAppManagerActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // 1 GiB in 4 KiB blocks, a quarter of it available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
        // Built only after the stats are registered, because the figures are asserted straight
        // after setup with no refresh.
        activity = Robolectric.buildActivity(StorageAppManagerActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        // Moves the clock two seconds first, so consecutive clicks never share a timestamp.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(id).performClick();
    }

    @Test
    public void showsStorageFigures() {
        // From the stats: total 262144 × 4096 = 1 GiB, available 65536 × 4096 = 256 MiB, so used
        // is 768 MiB and the used share is 75 %.
        assertEquals(" " + Formatter.formatFileSize(app, 1L << 30), text(R.id.tv_total_mem_ccj));
        assertEquals(" " + Formatter.formatFileSize(app, 3L << 28), text(R.id.tv_used_mem_ccj));
        assertEquals(" " + Formatter.formatFileSize(app, 1L << 28), text(R.id.tv_freegb_ccj));
        assertEquals("256  MB", text(R.id.tv_free_mem_ccj));
        assertEquals("75 %", text(R.id.tv_percent_ccj));
        ProgressBar bar = activity.findViewById(R.id.progbar_ccj);
        // The bar counts in MiB: max 1024 for the total, progress 768 for the used part.
        assertEquals(1024, bar.getMax());
        assertEquals(768, bar.getProgress());
    }

    @Test
    public void startAndAppManagerWithPermission() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Each getNextStartedActivity call takes the next queued start, so the second assertion
        // sees only what the app-manager button started.
        click(R.id.btn_start_ccj);
        assertEquals(JunkCleanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(R.id.btn_appm_ccj);
        assertEquals(ApMActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksAndDenialStays() {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        click(R.id.btn_start_ccj);
        // With the permission denied, the button asks for it with request code 123 rather than
        // opening the clean screen.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(123, new String[]{WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(activity).getNextStartedActivity(); // the permission request itself
        // The denial callback queues no further start.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
