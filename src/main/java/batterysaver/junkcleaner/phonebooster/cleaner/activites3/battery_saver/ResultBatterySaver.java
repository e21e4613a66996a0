/*
 * Shows a battery-saver result screen with shortcuts into system settings, and animates its main
 * layout and a shield image when it is created. Each time the screen starts, it rechecks Bluetooth
 * and the active network. It then shows the Bluetooth row only when the adapter is enabled, and
 * the Wi-Fi or mobile-data row according to the active network's type. All buttons go through one
 * click handler, which ignores taps less than a second apart and opens the matching settings or
 * power-usage screen. Both the back key and the toolbar up arrow return to MainActivity on a
 * cleared stack and close this screen.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.MainActivity;

public class ResultBatterySaver extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = "Battery Saver";
    /**
     * All of these buttons report to onClick, and the two display buttons open the same display
     * settings screen.
     */
    Button BtnSettingdisplayaa,BtnSettingdisplaybb,Btnbluetoothset,BtnWifiSet,BtnMobileData,BtnBtryUsage;
    /**
     * checkBluetooth and checkNetworkConnection show or hide the three setting rows; layoutMainPSR
     * only carries the entry animation.
     */
    LinearLayout lyBluetooth, lyWifi, lyMobileData, layoutMainPSR;
    ImageView Circle;
    Animation LayoutAnimation,CircleAnimation;
    /**
     * These flags are static, so every instance of this activity shares the last result of
     * checkNetworkConnection. They are rewritten only when a connected active network exists.
     */
    private static boolean wifiConnected = false;
    private static boolean mobileConnected = false;
    /**
     * Holds the elapsedRealtime of the last accepted click in milliseconds; starting at 0 lets any
     * click after the first second of uptime through.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acti_bs_result);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        BtnSettingdisplayaa = findViewById(R.id.btn_display_settings_aa_ps);
        BtnSettingdisplaybb = findViewById(R.id.btn_display_settings_bb_psr);
        Btnbluetoothset = findViewById(R.id.btn_bluetooth_set_psr);
        BtnWifiSet = findViewById(R.id.btn_wifi_set_psr);
        BtnMobileData = findViewById(R.id.btn_mobile_data_psr);
        BtnBtryUsage = findViewById(R.id.btn_btryusage_bsr);

        //setOnCLick
        BtnSettingdisplayaa.setOnClickListener(this);
        BtnSettingdisplaybb.setOnClickListener(this);
        Btnbluetoothset.setOnClickListener(this);
        BtnWifiSet.setOnClickListener(this);
        BtnMobileData.setOnClickListener(this);
        BtnBtryUsage.setOnClickListener(this);

        lyBluetooth  = findViewById(R.id.layout_bluetooth_psr);
        lyMobileData = findViewById(R.id.layout_mobiledata_psr);
        lyWifi  = findViewById(R.id.layout_wifi_psr);
        layoutMainPSR = findViewById(R.id.layout_main_psr);
        // This runs only in onCreate, so the entry animation plays once per creation, not each
        // time the user returns from a settings screen.
        LayoutAnimation = AnimationUtils.loadAnimation(this,R.anim.trans_main_layout);
        layoutMainPSR.startAnimation(LayoutAnimation);

        Circle = findViewById(R.id.img_circle_psr);
        Circle.setImageResource(R.drawable.circle_of_sheild_png);
        CircleAnimation = AnimationUtils.loadAnimation(this,R.anim.fade_anim);
        Circle.startAnimation(CircleAnimation);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow arrives here as android.R.id.home and closes this screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onStart() {
        super.onStart();
        // These checks run in onStart rather than onCreate so that, after a radio is switched in a
        // settings screen opened from here, the rows match its new state when the user comes back.
        checkNetworkConnection();

        checkBluetooth();
    }
    private void checkBluetooth() {
        // getDefaultAdapter returns null on a device without Bluetooth, and that case hides the
        // row just like a disabled adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if(adapter != null && adapter.isEnabled()) {
            lyBluetooth.setVisibility(View.VISIBLE);

        }
        else {lyBluetooth.setVisibility(View.GONE);}
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with CLEAR_TOP, which removes any activities above an existing
        // MainActivity, and then closes this screen. The key event is still passed to super
        // afterward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(ResultBatterySaver.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void checkNetworkConnection() {
        // Both rows start hidden, so neither shows when there is no active network or it is not
        // connected.
        lyWifi.setVisibility(View.GONE);
        lyMobileData.setVisibility(View.GONE);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            // Each flag compares the active network's type against one constant; for example, an
            // active Wi-Fi network gives wifiConnected true and mobileConnected false.
            wifiConnected = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            mobileConnected = activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE;
            if (wifiConnected) {//wifi
                lyWifi.setVisibility(View.VISIBLE);
                if (mobileConnected){lyMobileData.setVisibility(View.VISIBLE);}
            } else if (mobileConnected) {//mobile
                lyMobileData.setVisibility(View.VISIBLE);
            } else {
                // connected through another network type
                lyWifi.setVisibility(View.GONE);
                lyMobileData.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A tap within 1000 ms of the last accepted tap is ignored, and only accepted taps move
        // the timestamp. For example, taps at 5000 and 5600 ms open one screen, while a third tap
        // at 6100 ms opens another.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){return;}
        mLastClickTime = SystemClock.elapsedRealtime();

        switch (v.getId()){
            case R.id.btn_display_settings_aa_ps: //Settings Display
                Opensettingsdisplay();  break;
            case R.id.btn_bluetooth_set_psr:
                Opensettingsbluetooth(); break;
            case R.id.btn_mobile_data_psr:
                OpensettingsMobileData(); break;
            case R.id.btn_wifi_set_psr:
                Opensettingswifi(); break;
            case R.id.btn_display_settings_bb_psr:
                Opensettingsdisplay(); break;
            case R.id.btn_btryusage_bsr:
                // Opens the system battery usage summary directly by its intent action.
                startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY)); break;
        }
    }

    private void Opensettingsdisplay(){
        Intent intentOpenDisplaySettings = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intentOpenDisplaySettings);
    }
    private void Opensettingsbluetooth() {
        Intent intentOpenBluetoothSettings = new Intent();
        intentOpenBluetoothSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intentOpenBluetoothSettings);
    }
    private void Opensettingswifi() {
        Intent intentOpenWifiSettings = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intentOpenWifiSettings);
    }
    private void OpensettingsMobileData() {
        // Names the Settings app's data usage activity by explicit component instead of a public
        // action. startActivity throws ActivityNotFoundException if the device has no such
        // component.
        Intent i = new Intent(Intent.ACTION_MAIN);
        final ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity");
        i.setComponent(cn);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Navigates the same way as the back key in onKeyDown; returning true marks the up event
        // as handled.
        Intent i = new Intent(ResultBatterySaver.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
        return true;
    }

}
