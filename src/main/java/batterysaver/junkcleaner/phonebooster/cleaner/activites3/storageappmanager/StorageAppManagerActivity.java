/*
 * Shows internal storage figures and offers two actions, starting a clean and opening the app
 * manager, each gated on the write-storage permission. The two actions use separate permission
 * paths. The clean button goes through EasyPermissions with request code 123, and its results come
 * back through onPermissionsGranted and onPermissionsDenied. The app manager asks ActivityCompat
 * directly with code 99 and handles the answer itself, and onRequestPermissionsResult routes each
 * code to its own path.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.ApMActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.JunkCleanActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.meminfo.DeviceMemory;
import batterysaver.junkcleaner.phonebooster.cleaner.meminfo.DeviceMemoryInfo;
import batterysaver.junkcleaner.phonebooster.cleaner.utils.ContextUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class StorageAppManagerActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    TextView usedSpacepercentText,Txtfree;
    private Toolbar toolbar;
    LinearLayout btnAppM;
    ImageView btnstart,
            imgApps;
    /**
     * Elapsed realtime of the last accepted click, used to debounce onClick; it starts at 0.
     */
    private long mLastClickTime = 0;
    /**
     * Request code for the EasyPermissions path; results with this code fall to the default branch
     * of onRequestPermissionsResult.
     */
    private static final int RC_STORAGE_PERM = 123;
    /**
     * Request code for the app manager path, which onRequestPermissionsResult handles directly.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 99;
    private String permissionArray[]=new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final String TAG = "CCj";

    private ProgressBar progressIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ccj);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The setSupportActionBar call just above is what makes the action bar available here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imgApps = findViewById(R.id.img_apps);
        imgApps.setColorFilter(ContextCompat.getColor(this, R.color.blue_color));
        btnstart = findViewById(R.id.btn_start_ccj);
        btnstart.setColorFilter(ContextCompat.getColor(this, R.color.gplus_color_3));
        btnAppM = findViewById(R.id.btn_appm_ccj);

        btnstart.setOnClickListener(this);
        btnAppM.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Publishes the application context through a static field, set only from KitKat on.
            ContextUtil.sApplicationContext = getApplicationContext();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                StorageAppManagerActivity.this.finish();
                break;
        }
        // Every item is reported as handled; only the home item does anything, closing this
        // screen.
        return true;
    }

    @Override
    public void onClick(View v) {

        // Ignore clicks that come within one second of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime >= 1000) {
            // Only accepted clicks move the mark. Clicks at 5000 and 5600 ms leave it at 5000, so
            // the 5600 one is dropped, and one at 6000 passes since 6000 - 5000 = 1000.
            mLastClickTime = SystemClock.elapsedRealtime();

            switch (v.getId()) {

                case R.id.btn_start_ccj:
                    start();

                    break;
                case R.id.btn_appm_ccj:

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // When the permission is missing this returns false and only sends the
                        // request; the app manager then opens from onRequestPermissionsResult once
                        // the user grants it.
                        if (checkStoragePermission()) {
                            startActivity(new Intent(this, ApMActivity.class));

                        }
                    } else {
                        // Before Android 6, permissions are granted at install time, so no runtime
                        // check is made.
                        startActivity(new Intent(this, ApMActivity.class));
                    }

                    break;

            }
        }
    }

    /**
     * Returns true only when write storage is already granted; otherwise both branches send the
     * same request under code 99, and it returns false.
     */
    public boolean checkStoragePermission() {
        boolean permissionGranted = false;
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_STORAGE);
            }
        } else {
            permissionGranted = true;
        }
        return permissionGranted;
    }

    private void start() {
        // Below KitKat the forced cache-clean screen opens without any permission check; from
        // KitKat on, the junk cleaner needs the storage permission first.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(this, StorageAppManager01Activity.class);
            startActivity(intent);
        } else {
            // If the request is later granted, EasyPermissions calls onPermissionsGranted, which
            // opens the same junk cleaner, so the user does not have to press again.
            if (EasyPermissions.hasPermissions(this, permissionArray)) {
                startActivity(new Intent(this, JunkCleanActivity.class));
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                        RC_STORAGE_PERM, permissionArray);

            }
        }
    }

    @Override
    public void onStart() {
        // Refreshes on every start, so the figures reflect any space freed by a cleaner screen
        // once the user comes back here.
        updateInternalMemoryInfo();

        super.onStart();
    }

    private void updateInternalMemoryInfo() {

        TextView TotalMemorySpaceText =
                findViewById(R.id.tv_total_mem_ccj);
        TextView occupiedSpaceText =
                findViewById(R.id.tv_used_mem_ccj);
        TextView freeSpaceText =
                findViewById(R.id.tv_free_mem_ccj);
        usedSpacepercentText = findViewById(R.id.tv_percent_ccj);
        Txtfree = findViewById(R.id.tv_freegb_ccj);
        // Only the percentage, the MB free figure and the ring are null-checked below; the other
        // three text views must exist in the layout.
        progressIndicator = findViewById(R.id.progbar_ccj);

        int usedSpacepercent = (int) DeviceMemory.getInternalUsedSpacepercnt();
        int totalSpace = (int) DeviceMemory.getInternalStorageSpace();
        int occupiedSpace = (int) DeviceMemory.getInternalUsedSpace();
        int freeSpace = (int) DeviceMemory.getInternalFreeSpace();

        // Get the internal storage memory size and update UI.

        String total =
                Formatter.formatFileSize(this, DeviceMemoryInfo.getTotalInternalMemorySize());
        String used =
                Formatter.formatFileSize(this, DeviceMemoryInfo.getUsedInternalMemorySize());
        // Free space is shown twice: formatted by the platform here, and below as the truncated
        // DeviceMemory figure with an MB suffix.
        String free =
                Formatter.formatFileSize(this, DeviceMemoryInfo.getAvailableInternalMemorySize());

        // Update UI.

        TotalMemorySpaceText.setText(" " + total);
        occupiedSpaceText.setText(" " + used);
        Txtfree.setText(" " + free);

        if (usedSpacepercentText != null) {
            usedSpacepercentText.setText(usedSpacepercent + " %");
        }

        if (freeSpaceText != null) {
            freeSpaceText.setText(freeSpace + "  MB");
        }

        if (progressIndicator != null) {
            // The ring max is total and its progress is used, so a total of 128 with 32 used fills
            // a quarter.
            progressIndicator.setMax(totalSpace);
            progressIndicator.setProgress(occupiedSpace);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_STORAGE:
                // An empty result array, which comes when the request is cancelled, counts as a
                // denial and shows the toast.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // Permission was granted, open the app manager.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(new Intent(this, ApMActivity.class));
                    }

                } else {
                    Toast.makeText(this, "permission denied", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                // Forward results to EasyPermissions
                EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        startActivity(new Intent(this, JunkCleanActivity.class));

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial only logs the request code and how many permissions were refused; the user
        // stays on this screen.
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is treated as a Back press and reported as handled.
        super.onBackPressed();
        return true;
    }
}
