/*
 * Walks external storage on a background thread, deleting every file whose name ends in .tmp or
 * .log and totalling the count and bytes, then posts the totals to the main thread. Two seconds
 * later it finishes and opens the next screen: BattersaverOptimizeActivity when the DStoJC extra
 * was present, else SDActivity. The Handler made on the main thread carries both the result and
 * the delayed step. The cleanStopped flag and the handler purge in onDestroy keep a closed screen
 * from opening anything.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activities2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.SDActivity;

import java.io.File;

/**
 * Deletes junk files (names ending in .tmp or .log) under external storage, shows how many and
 * how much was freed, then moves on: to battery saving in the cooler's chain, else to SDActivity.
 */
public class JunkCleanActivity extends AppCompatActivity {
    TextView TxFiles, TxSize;
    private Handler handler = new Handler();
    /**
     * Written only by the cleaning thread, and read on the main thread only after the walk has
     * finished and posted.
     */
    private int junkFiles = 0;
    private long junkBytes = 0;
    private boolean cleanStopped;
    /**
     * Non-null only when the screen was started with a DStoJC extra. Its value is never read, only
     * whether it is present.
     */
    public String actiDStoJC;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean);
        TxFiles = findViewById(R.id.tv_files_jc);
        TxSize = findViewById(R.id.tv_size_jc);
        actiDStoJC = getIntent().getStringExtra("DStoJC");
        TxFiles.setText("Cleaning...");

        // The walk runs off the main thread; the result is shown on it.
        new Thread(new CleanRunnable()).start();
    }

    class CleanRunnable implements Runnable {
        @Override
        public void run() {
            clean(Environment.getExternalStorageDirectory());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    TxFiles.setText(junkFiles + " files");
                    TxSize.setText(Formatter.formatFileSize(JunkCleanActivity.this, junkBytes) + " freed");
                    // Short pause so the result can be read.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This flag is needed as well as the purge in onDestroy. If the thread
                            // finishes after the screen is destroyed, its post still reaches the
                            // handler after the purge and queues this delay anew.
                            if (!cleanStopped) {
                                startNext();
                            }
                        }
                    }, 2000);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Back or a rotation ends this screen: the result opens no next screen.
        cleanStopped = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Depth-first walk. listFiles gives null for an unreadable path or a non-directory, which
     * quietly ends that branch.
     */
    private void clean(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clean(file);
            } else if (file.getName().endsWith(".tmp") || file.getName().endsWith(".log")) {
                // The size is read before deletion, since a deleted file reports length 0. A file
                // that fails to delete is not counted, so the totals show only what was freed.
                long size = file.length();
                if (file.delete()) {
                    junkFiles++;
                    junkBytes += size;
                }
            }
        }
    }

    private void startNext() {
        Intent intent;
        if (actiDStoJC != null) {
            intent = new Intent(this, BattersaverOptimizeActivity.class).putExtra("JCtoBSopt", "Sccess");
        } else {
            intent = new Intent(this, SDActivity.class).putExtra("from", "JunkCleanActivity");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
