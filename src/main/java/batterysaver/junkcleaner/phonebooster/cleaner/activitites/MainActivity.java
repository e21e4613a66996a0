/*
 * Home screen that sends three buttons to one click listener, which starts CoolerMain,
 * StorageAppManagerActivity or BattersaverOptimizeActivity for the button pressed. The screen
 * never finishes itself, so it stays beneath the screen it starts.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activitites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import batterysaver.junkcleaner.phonebooster.cleaner.R;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.cooler.CoolerMain;
import batterysaver.junkcleaner.phonebooster.cleaner.activites3.storageappmanager.StorageAppManagerActivity;

/**
 * Home screen with one button per feature.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_cooler_main).setOnClickListener(this);
        findViewById(R.id.btn_storage_main).setOnClickListener(this);
        findViewById(R.id.btn_battery_main).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in onCreate reach here. Any other view id falls
        // through the switch and does nothing.
        switch (v.getId()) {
            case R.id.btn_cooler_main:
                startActivity(new Intent(this, CoolerMain.class)); break;
            case R.id.btn_storage_main:
                startActivity(new Intent(this, StorageAppManagerActivity.class)); break;
            case R.id.btn_battery_main:
                startActivity(new Intent(this, BattersaverOptimizeActivity.class)); break;
        }
    }
}
