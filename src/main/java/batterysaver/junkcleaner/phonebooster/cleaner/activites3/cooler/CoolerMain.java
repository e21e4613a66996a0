/*
 * Runs a timed cooling sequence: it keeps the screen on, starts fan and snowfall visuals, shows
 * used RAM as a percentage, and drives two self-rescheduling handlers. The label handler ticks 50
 * times at 80 ms, about 4 s, then shows a done message. The progress handler ticks 50 times at 100
 * ms, about 5 s, then asks the system to kill the background processes of running tasks and
 * services and moves on. Without the "RBtoDS" extra it saves the current hour and opens
 * AfterCooler; with it, it opens a storage app manager below KitKat, or JunkCleanActivity once
 * storage read permission is held. A battery receiver shows the temperature while started, and
 * onStop cancels both handlers and finishes.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activites3.cooler;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager.StorageAppManager01Activity;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.JunkCleanActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.aftersuccess.AfterCooler;
import batterysaver.junkcleaner.phonebooster.cleaner.utils.ContextUtil;

import com.github.ybq.android.spinkit.style.MultiplePulse;
import com.jetradarmobile.snowfall.SnowfallView;

import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class CoolerMain extends AppCompatActivity implements EasyPermissions.PermissionCallbacks{

    //Animation
    Animation rotateAnim;
    /**
     * TxTempe stays null until Battery() runs in onStart. It is bound there before the receiver is
     * registered so that onReceive can use it.
     */
    TextView Txpro,TxUsage,TxTempe;
    private ProgressBar progressBar;
    private ImageView imgfan;
    private SnowfallView snowfallView;
    /**
     * Upper bound on the tasks and services fetched in killBackgroundApps.
     */
    private static final int maxNuma = 70;
    /**
     * Assigned again each time killBackgroundApps runs.
     */
    private ActivityManager manager;
    /**
     * Assigned during construction, so it holds this activity itself; only CCleanedEntry uses it,
     * after onCreate.
     */
    Context context = this;
    /**
     * Holds the last battery reading in whole degrees Celsius, written by BatteryReceiver.
     */
    int temperature;
    /**
     * Non-null only when the launching intent carried the "RBtoDS" extra; ProgressHandler uses it
     * to choose which screen follows the sequence.
     */
    public String actiDStoJC;
    String availableRam;
    //BroadCast
    private BroadcastReceiver mBatInfoReceiver = new BatteryReceiver();
    //Handler
    private Handler handler = new Handler();
    private Handler labelHandler = new Handler();

    private String[] permissionArray = {READ_EXTERNAL_STORAGE};
    /**
     * Tick counters for the two handlers; each rises from 0 and stops its loop at 50.
     */
    private int progressStatus = 0;
    private int labelProgressStatus = 0;
    /**
     * Request code passed to EasyPermissions, which returns it through the permission callbacks
     * below.
     */
    private static final int RC_STORAGE_PERM = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdmain);

        //Keep screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        snowfallView = findViewById(R.id.snow_cd);
        // Keeps the snowfall drawn above its sibling views.
        snowfallView.bringToFront();
        imgfan = findViewById(R.id.img_fanii_cd);
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);
        imgfan.startAnimation(rotateAnim);

        progressBar = findViewById(R.id.spin_kit_cd);
        // Replaces the bar's default indeterminate drawable with a MultiplePulse animation.
        progressBar.setIndeterminateDrawable(new MultiplePulse());

        TxUsage = findViewById(R.id.tx_usage_cd);
        Txpro = findViewById(R.id.tv_pro_cd);

        // createLabelHandler must run before the first message is sent. It swaps in BarHandler,
        // and a message sent to the plain Handler from the field initializer would be ignored.
        createLabelHandler();
        labelHandler.sendEmptyMessage(0);

        createProgressHandler();
        // This first message starts the ProgressHandler loop, which then reschedules itself until
        // it finishes.
        handler.sendEmptyMessage(0);

        Raminfo();

        //Intent extra from the caller
        actiDStoJC = getIntent().getStringExtra("RBtoDS");
        // The application context is stored only on the path that can lead to the junk cleaner.
        if (actiDStoJC != null) {
            ContextUtil.sApplicationContext = getApplicationContext();
        }

    }

    private void Raminfo() {
        ActivityManager newActivityManager = (ActivityManager) getBaseContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        newActivityManager.getMemoryInfo(mi);
        availableRam = Formatter.formatFileSize(getBaseContext(), mi.availMem);
        // MemoryInfo.totalMem exists only from API 16 (Jelly Bean), so the percentage is skipped
        // on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Multiplying by 100 before the integer division keeps the whole percent. For example,
            // 4000 MB total and 1000 MB available give (3000*100)/4000 = 75, shown as " 75 %".
            int usedrampercentage = (int) (((mi.totalMem - mi.availMem) * 100) / mi.totalMem);
            if (TxUsage != null)
                TxUsage.setText(" " + usedrampercentage + " %");
        }
    }

    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Each message schedules the next one 100 ms later and counts one tick. Message n
            // raises progressStatus to n, so the 50th message, at about 4900 ms, also satisfies
            // the check below in the same call.
            if (progressStatus < 50) {
                handler.sendEmptyMessageDelayed(0, 100);
                progressStatus = progressStatus + 1;
            }
            if (progressStatus == 50) {
                // Removes the extra message that the 50th tick has just queued; without this
                // removal the loop would fire once more.
                handler.removeCallbacksAndMessages(null);
                killBackgroundApps();
                // A caller extra leads to the cleaner route; otherwise the hour is saved and the
                // after screen opens.
                if(actiDStoJC != null){
                    startCC();
                }else {
                    startAfter();

                }
            }
        }
    }



    private void startCC() {
        // Below KitKat (API 19) the app goes straight to StorageAppManager01Activity without
        // checking any permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent j = new Intent(this, StorageAppManager01Activity.class).putExtra("DStoCC","Sccess");
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(j);
            finish();
        }
        else{
        if (EasyPermissions.hasPermissions(this, permissionArray)) {//Start Directly
            Intent j = new Intent(this, JunkCleanActivity.class).putExtra("DStoJC","Sccess");
            j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(j);
            finish();

        } else { // Ask for storage permission
            // The request is asynchronous and this screen stays open. The answer comes through
            // onRequestPermissionsResult, which forwards to EasyPermissions, and that calls
            // onPermissionsGranted or onPermissionsDenied.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),RC_STORAGE_PERM,permissionArray);
        }
        }
    }



    private class BarHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (labelProgressStatus < 50) {
                // Ticks every 80 ms, so the done text appears after about 49 × 80 = 3920 ms.
                labelHandler.sendEmptyMessageDelayed(0, 80);
                labelProgressStatus = labelProgressStatus + 1;
            }
            if (labelProgressStatus == 50) {
                // Drops the message that the 50th tick queued just above.
                labelHandler.removeCallbacksAndMessages(null);
                Txpro.setText(getString(R.string.successfully_done));

            }
        }
    }

    private void createProgressHandler() {
        handler = new ProgressHandler();
    }

    private void createLabelHandler() {
        labelHandler = new BarHandler();
    }

    private void killBackgroundApps() {
        manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Each list holds at most maxNuma entries. A package that appears in both lists is passed
        // to killBackgroundProcesses twice.
        List<ActivityManager.RunningTaskInfo> runningApps = manager.getRunningTasks(maxNuma);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(maxNuma);
        for (ActivityManager.RunningTaskInfo runningAppProcess : runningApps) {
            manager.killBackgroundProcesses(runningAppProcess.baseActivity.getPackageName());
        }
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            manager.killBackgroundProcesses(service.service.getPackageName());
        }
    }

private void startAfter(){
    CCleanedEntry();
        Intent j = new Intent(this, AfterCooler.class);
        j.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(j);
        finish();
}
    private void CCleanedEntry() {
        // The "HH" pattern gives the 24-hour hour as two digits; for example, 14:05 stores "14".
        String hour = DateFormat.format("HH", new Date()).toString();
        SharedPreferences.Editor editor = context.getSharedPreferences("batterysaver.junkcleaner.phonebooster.cleaner", Context.MODE_PRIVATE).edit();
        editor.putString("CDdatelabel", hour);
        // commit writes synchronously, so the value is saved before AfterCooler starts.
        editor.commit();
    }

    private void Battery() {
        TxTempe = findViewById(R.id.tx_tempe_cd);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last one at
        // once and the temperature appears without waiting for a change.
        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onStart() {
        // Battery() runs before super.onStart, so the receiver and TxTempe are ready early.
        Battery();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart, and stops both tick loops so that no handler
        // fires after the screen is hidden.
        unregisterReceiver(mBatInfoReceiver);
        handler.removeCallbacksAndMessages(null);
        labelHandler.removeCallbacksAndMessages(null);
        // Finishing in onStop means leaving the screen, for example with the home key, ends the
        // sequence instead of resuming it later.
        finish();
    }

    @Override
    public void onBackPressed() {
        DialogInterface.OnClickListener dialogClickListener = new DialogClickListener();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both buttons share one listener. DialogClickListener ignores the positive button, so
        // Continue only closes the dialog while the handlers keep running.
        builder.setMessage(getString(R.string.are_you)).setPositiveButton(getString(R.string.continue_a), dialogClickListener)
                .setNegativeButton(getString(R.string.quit_a), dialogClickListener).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Starts the same JunkCleanActivity intent as the direct path in startCC, with the same
        // extra and flags.
        Intent h = new Intent(this, JunkCleanActivity.class).putExtra("DStoJC","Sccess");
        h.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(h);
        finish();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial closes the screen without opening the junk cleaner.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class DialogClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            // Only the negative (Quit) button acts: it stops both tick loops before finishing, so
            // neither handler fires afterward.
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    handler.removeCallbacksAndMessages(null);
                    labelHandler.removeCallbacksAndMessages(null);
                    finish();
                    break;
            }
        }
    }

    class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The extra is in tenths of a degree. A broadcast without it shows 0 °C.
            temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
            // Integer division drops the fraction; for example, an extra of 315 gives 31, shown as
            // " 31 °C".
            TxTempe.setText(" " + temperature + " °C");
        }
    }

}
