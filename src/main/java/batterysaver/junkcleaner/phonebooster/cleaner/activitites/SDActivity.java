/*
 * Shows the done layout and nothing else. JunkCleanActivity opens it with a from extra naming
 * itself, which this screen never reads.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activitites;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import batterysaver.junkcleaner.phonebooster.cleaner.R;

/**
 * Screen that a clean ends on: it says that the clean is done.
 */
public class SDActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd);
    }
}
