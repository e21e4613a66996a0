/*
 * Shows the after-cooler layout and has no other behaviour. CoolerMainTest expects the cooler to
 * start it once its run is done.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.aftersuccess;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import batterysaver.junkcleaner.phonebooster.cleaner.R;

/**
 * Screen that the cooler ends on: it says that the phone has been cooled.
 */
public class AfterCooler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_cooler);
    }
}
