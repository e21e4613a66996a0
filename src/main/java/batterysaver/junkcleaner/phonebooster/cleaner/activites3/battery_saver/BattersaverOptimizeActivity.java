/*
 * Stops the background processes of every other running app once, when the screen is created, and
 * shows how many processes it counted. A message loop on the main thread then moves the progress
 * bar through 1 to 30, one step per 100 ms. When the count reaches 30 it opens ResultBatterySaver
 * and finishes. onDestroy drops any pending step, so a closed screen opens nothing.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.R;

import java.util.Arrays;
import java.util.List;

/**
 * Battery saver: stops the background processes of the other running apps, shows how many, then
 * after a short counter opens ResultBatterySaver.
 */
public class BattersaverOptimizeActivity extends AppCompatActivity {
    TextView TxCount;
    private ProgressBar progressBar;
    private Handler handler;
    /**
     * Number of counter steps taken so far. Only handleMessage changes it, and the value 30 ends
     * the loop.
     */
    private int progressStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_optimize);
        TxCount = findViewById(R.id.tv_count_bso);
        progressBar = findViewById(R.id.progbar_bso);

        TxCount.setText(stopApps() + " apps stopped");

        // Counter: 30 steps of 100 ms, about 3 s.
        handler = new ProgressHandler();
        handler.sendEmptyMessage(0);
    }

    /**
     * Counts processes, not packages: a process that hosts two packages adds 1. Returns 0 when the
     * system gives no process list.
     */
    private int stopApps() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        int stopped = 0;
        if (processes == null) {
            return stopped;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Skips any process that hosts this app's package, so the screen never stops itself. A
            // process with a null package list is skipped too.
            if (process.pkgList == null || Arrays.asList(process.pkgList).contains(getPackageName())) {
                continue;
            }
            for (String pkg : process.pkgList) {
                manager.killBackgroundProcesses(pkg);
            }
            stopped++;
        }
        return stopped;
    }

    private class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The next step is queued before the count goes up, so on the step that reaches 30 one
            // message is already pending, and the removal below drops it. Trace: the first
            // message, at 0 ms, sets 1. The 30th, at about 2900 ms, sets 30 and opens the result.
            if (progressStatus < 30) {
                handler.sendEmptyMessageDelayed(0, 100);
                progressStatus = progressStatus + 1;
                progressBar.setProgress(progressStatus);
            }
            if (progressStatus == 30) {
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(BattersaverOptimizeActivity.this, ResultBatterySaver.class));
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, steps still queued after the screen closes would keep running and open the
        // result anyway.
        handler.removeCallbacksAndMessages(null);
    }
}
