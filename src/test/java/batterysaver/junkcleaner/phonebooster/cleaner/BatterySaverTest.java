/*
 * Robolectric tests for the battery saver flow. The first gives the shadow activity manager two
 * processes, this app's and another's. It checks that only the other is stopped, that the count
 * reads 1, and that ResultBatterySaver opens after the counter. The others drive
 * ResultBatterySaver through shadow connectivity and Bluetooth state. They check which rows show
 * and that a settings button and the back key start the expected screens.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.ResultBatterySaver;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * One package per process, named after it, so each such process counts as one stopped app.
     */
    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = pkg;
        info.pkgList = new String[]{pkg};
        return info;
    }

    @Test
    public void stopsOtherAppsThenOpensResult() {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Own package last: had it been killed, it would be the last background package.
        shadowOf(am).setProcesses(Arrays.asList(process("com.other.app"), process(app.getPackageName())));
        BattersaverOptimizeActivity activity = Robolectric.buildActivity(BattersaverOptimizeActivity.class).setup().get();
        assertEquals("com.other.app", shadowOf(am).getBackgroundPackage());
        // Only the other process counts, because the one holding this app's package is skipped
        // entirely, so the text reads 1, not 2.
        assertEquals("1 apps stopped", ((TextView) activity.findViewById(R.id.tv_count_bso)).getText().toString());

        // Four seconds covers the 30 steps of 100 ms, since the result opens on the 30th step at
        // about 2.9 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(ResultBatterySaver.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultShowsRowsInUseAndOpensSettings() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected Wi-Fi network the active one. With Bluetooth enabled below, the Wi-Fi
        // and Bluetooth rows show while the mobile data row stays gone.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ResultBatterySaver activity = Robolectric.buildActivity(ResultBatterySaver.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_wifi_psr).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_bluetooth_psr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mobiledata_psr).getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        activity.findViewById(R.id.btn_wifi_set_psr).performClick();
        // The Wi-Fi button's intent is checked by its action alone: the platform Wi-Fi settings
        // action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Back is sent straight to onKeyDown, and the screen answers by starting MainActivity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultHidesNetworkRowsWithoutNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, both network rows must be GONE.
        shadowOf(cm).setActiveNetworkInfo(null);
        ResultBatterySaver activity = Robolectric.buildActivity(ResultBatterySaver.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_wifi_psr).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_mobiledata_psr).getVisibility());
    }
}
