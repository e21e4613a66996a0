/*
 * Runs a timed cache-clean screen: on creation it vibrates briefly, starts an ad load, spins the
 * storage ring, asks the hidden freeStorage method through reflection, then counts a progress bar
 * from 1 to 100 on a worker thread. Each step is posted to the main thread through the shared
 * handler, and the step that shows 100 opens the next screen, chosen by whether the launching
 * intent carried the DStoCC extra. onStart fills in the storage figures and also looks up the bar
 * that those steps write to. Destroying the screen sets a volatile stop flag and drops any queued
 * steps.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.SDActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.loaderads.AdLoadSDActi;
import batterysaver.junkcleaner.phonebooster.cleaner.meminfo.DeviceMemory;
import batterysaver.junkcleaner.phonebooster.cleaner.meminfo.DeviceMemoryInfo;

import java.lang.reflect.Method;

// Used for Cache Cleaning by forced method

public class StorageAppManager01Activity extends AppCompatActivity {
    Animation animrotateprogressbar;
    private ProgressBar progressBar;
    /**
     * Counts finished steps and only the worker thread changes it; each new activity instance
     * starts it at 0, so a new screen counts from the start.
     */
    private int progressStatus = 0;
    /**
     * onDestroy writes this on the main thread, and the worker loop and each posted step read it;
     * volatile lets the worker see that write without any other locking.
     */
    private volatile boolean progressStopped;
    /**
     * Created while the activity is constructed on the main thread, so every runnable it posts
     * runs there; onDestroy removes whatever is still queued.
     */
    private Handler handler = new Handler();
    TextView TxtProgress;
    private ProgressBar progressIndicator;
    TextView usedSpacepercentText,obtaining,txtprocessing;
    private static final int PROGRESS = 0x1;
    public String actiDStoCC;
    private String permissionArray[]=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc);
        AdLoadSDActi.getInstance().setContext(getApplicationContext());

        AdLoadSDActi.getInstance().loadAd(getString(R.string.adv_sdacti_A));

        obtaining = findViewById(R.id.tv_internal_storage_hd);

        TxtProgress = findViewById(R.id.txt_progress);

        usedSpacepercentText = findViewById(R.id.cleaner_text_used_memory_percentage);

        txtprocessing = findViewById(R.id.textView8);

        // Loaded before cleanit runs, because cleanit starts this rotation on the ring.
        animrotateprogressbar = AnimationUtils.loadAnimation(this, R.anim.rotaion_anim);

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(40);

        // cleanit needs the views and the animation set up above; the steps it schedules write to
        // progressBar, which updateInternalMemoryInfo assigns from onStart.
        cleanit();
        // Read here, after cleanit, but first used only when the last progress step runs, about 6
        // s later.
        actiDStoCC = getIntent().getStringExtra("DStoCC");
    }

    @Override
    public void onStart() {
        // Refreshes the figures each time the screen becomes visible, and assigns progressBar,
        // which the posted progress steps need.
        updateInternalMemoryInfo();

        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation ends this screen: the progress stops and opens no next screen.
        progressStopped = true;
        // Passing null removes every pending callback and message of this handler, so queued
        // steps, including one carrying 100, never run.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void updateInternalMemoryInfo() {

        TextView TotalMemorySpaceText =
                findViewById(R.id.txt_total_internal_mem_cache_cleaner);
        TextView occupiedSpaceText =
                findViewById(R.id.text_used_internal_mem_clean_cache);
        TextView freeSpaceText =
                findViewById(R.id.text_free_internal_mem_clean_cache);

        progressBar = findViewById(R.id.vertical_progressbar_cache_cleaner);
        progressIndicator = findViewById(R.id.circle_progressbar_cache_cleaner_menu);
        // Values are truncated to int; the ring gets max = total and progress = used, so with
        // total 64 and used 48 it shows three quarters full.
        int usedSpacepercent = (int) DeviceMemory.getInternalUsedSpacepercnt();
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        int occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        int freeSpace = (int) DeviceMemory.getInternalFreeSpace();

        // Get the internal storage memory size and update UI.

        String total =
                Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        String used =
                Formatter.formatFileSize(this, DeviceMemoryInfo.getUsedInternalMemorySize());

        // Update UI.

        TotalMemorySpaceText.setText(" " + total);
        occupiedSpaceText.setText(" " + used);
        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText(usedSpacepercent + " %");
        }

        if (freeSpaceText != null) {
            freeSpaceText.setText(freeSpace + "  MB");
        }
        if (progressIndicator != null) {
            progressIndicator.setMax(totalSpace);
            progressIndicator.setProgress(occupiedSpace);
        }
    }

    private void cleanit() {
        // Looked up here because onStart, which also sets it, has not yet run when onCreate calls
        // this.
        progressIndicator = findViewById(R.id.circle_progressbar_cache_cleaner_menu);

        Toast.makeText(StorageAppManager01Activity.this, "Please wait...", Toast.LENGTH_LONG).show();

        progressIndicator.startAnimation(animrotateprogressbar);

        Toast.makeText(StorageAppManager01Activity.this, "Cleaning!", Toast.LENGTH_SHORT).show();

        usedSpacepercentText.setText("hold");
        obtaining.setText("obtaining Memory");
        txtprocessing.setText("processing...");

        // The reflective call is made on the main thread before the worker starts; the progress
        // timing never waits on any result from it.
        freeStorage();
        startProgressThread();
    }

    private void startProgressThread() {
        new Thread(new ProgressRunnable()).start();
    }

    /**
     * 100 steps of 60 ms take about 6 s. Each step posts an update to the main thread. The update
     * keeps progressStatus as it was when posted.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            // Stops after step 100 or as soon as the screen is destroyed; an interrupt only cuts
            // one sleep short, and the loop carries on.
            while (progressStatus < 100 && !progressStopped) {
                progressStatus += 1;
                // Update the progress bar
                handler.post(new ProgressUpdateRunnable());
                try {
                    // Sleep for 60 milliseconds to show the progress slowly.
                    Thread.sleep(60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        class ProgressUpdateRunnable implements Runnable {
            final int progress = progressStatus;

            @Override
            public void run() {
                // Runs on the main thread through the handler, so touching views here is allowed.
                progressBar.setProgress(progress);
                TxtProgress.setText(progress + "/" + progressBar.getMax());
                // Navigation happens only from the one update posted at 100, while the screen lives.
                if (progress == 100 && !progressStopped) {
                    startNextActivity();
                }
            }
        }
    }

    /**
     * Picks the target by whether the DStoCC extra is present, not by its value: any non-null
     * string goes to the battery optimise screen with JCtoBSopt set, and otherwise the user goes
     * to SDActivity tagged with where they came from. Both branches finish this screen, so Back
     * does not return to the counter.
     */
    private void startNextActivity() {
        if (actiDStoCC != null) {

            Intent intent = new Intent(StorageAppManager01Activity.this, BattersaverOptimizeActivity.class)
                    .putExtra("JCtoBSopt", "Sccess");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(StorageAppManager01Activity.this, SDActivity.class).putExtra("from","StorageAppManager01Activity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void freeStorage() {
        // Call the hidden PackageManager.freeStorage through reflection
        PackageManager pm = getPackageManager();
        // Searches the runtime class of the package manager and tries every declared method named
        // freeStorage, whatever its overload.
        Method[] methods = pm.getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals("freeStorage")) {
                try {
                    long desiredFreeStorage = Long.MAX_VALUE;
                    // Passes Long.MAX_VALUE and null; an overload whose parameters do not match
                    // throws, and the catch moves on to the next method, so a failed call ends
                    // silently.
                    m.invoke(pm, desiredFreeStorage, null);
                } catch (Exception e) {
                    continue;
                }
            }
        }
    }

}
