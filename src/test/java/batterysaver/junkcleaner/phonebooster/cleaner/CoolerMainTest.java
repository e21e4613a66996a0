/*
 * Robolectric tests for CoolerMain. setUp feeds the shadow activity manager fixed memory, one
 * running task and one running service. It also sends a sticky battery broadcast, so the screen's
 * figures are known in advance. The tests check the shown usage and temperature and what has
 * happened after six seconds of main-looper time. They also cover the route to JunkCleanActivity
 * when the screen is started with RBtoDS, the storage permission request and its denial, and the
 * back-key confirm dialog.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.cooler.CoolerMain;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.JunkCleanActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.aftersuccess.AfterCooler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoolerMainTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // 4000 MiB total with 1000 MiB available means 3000 of 4000 in use, which the screen shows
        // as 75 %.
        mi.totalMem = 4000L * 1024 * 1024;
        mi.availMem = 1000L * 1024 * 1024;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setMemoryInfo(mi);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName("com.task.app", "com.task.app.Main");
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.service = new ComponentName("com.service.app", "com.service.app.Sync");
        shadowOf(am).setTasks(Collections.singletonList(task));
        shadowOf(am).setServices(Collections.singletonList(service));
        // EXTRA_TEMPERATURE is in tenths of a degree, so 350 shows as 35 °C. The broadcast is
        // sticky, so a receiver registered afterwards still gets it at once.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 350));
    }

    private CoolerMain start(Intent intent) {
        return Robolectric.buildActivity(CoolerMain.class, intent).setup().get();
    }

    @Test
    public void showsFiguresThenKillsSavesHourAndOpensAfterCooler() {
        CoolerMain activity = start(new Intent(app, CoolerMain.class));
        assertEquals(" 75 %", ((TextView) activity.findViewById(R.id.tx_usage_cd)).getText().toString());
        assertEquals(" 35 °C", ((TextView) activity.findViewById(R.id.tx_tempe_cd)).getText().toString());

        // Six seconds of main-looper time is enough for the whole cooler run in this test.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.successfully_done),
                ((TextView) activity.findViewById(R.id.tv_pro_cd)).getText().toString());
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow reports the last package handed to killBackgroundProcesses, so the service's
        // package is the last one stopped.
        assertEquals("com.service.app", shadowOf(am).getBackgroundPackage());
        // The run saves the current hour, as two-digit 24-hour text, under CDdatelabel in the
        // app's named preferences file, and the test recomputes the same hour to compare.
        assertEquals(DateFormat.format("HH", new Date()).toString(),
                app.getSharedPreferences("batterysaver.junkcleaner.phonebooster.cleaner", Context.MODE_PRIVATE)
                        .getString("CDdatelabel", null));
        assertEquals(AfterCooler.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withRBtoDSGoesToJunkCleanWhenGrantedAndClosesWhenDenied() {
        // With READ_EXTERNAL_STORAGE granted and the RBtoDS extra set, the run ends by starting
        // JunkCleanActivity and passes the chain on as DStoJC.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
        CoolerMain granted = start(new Intent(app, CoolerMain.class).putExtra("RBtoDS", "Sccess"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = shadowOf(granted).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sccess", next.getStringExtra("DStoJC"));

        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE);
        CoolerMain denied = start(new Intent(app, CoolerMain.class).putExtra("RBtoDS", "Sccess"));
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // With the permission denied, the run asks for it with request code 123, and a denied
        // answer to that code finishes the screen.
        assertEquals(123, shadowOf(denied).getLastRequestedPermission().requestCode);
        denied.onRequestPermissionsResult(123, new String[]{READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());
    }

    @Test
    public void backAsksAndQuitCloses() {
        CoolerMain activity = start(new Intent(app, CoolerMain.class));
        // Back does not close the screen at once. It shows a dialog with the are_you text, and its
        // negative button is the one that finishes.
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.are_you), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }
}
