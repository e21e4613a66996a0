/*
 * Lists the installed apps that lack the system flag, by label, and starts the platform uninstall
 * screen for the one tapped. The list is rebuilt in onResume. The packages field holds package
 * names in the same order as the adapter's labels, so a tapped position maps straight to its
 * package.
 */
package batterysaver.junkcleaner.phonebooster.cleaner.activities2;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import batterysaver.junkcleaner.phonebooster.cleaner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * App manager: lists the installed non-system apps by label; a tap starts the system uninstall.
 */
public class ApMActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    private ListView listApps;
    /**
     * Parallel to the adapter's labels: index i here is the package of row i. Only onResume fills
     * it, clearing it first so no name appears twice.
     */
    private final List<String> packages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apm);
        listApps = findViewById(R.id.list_apm);
        listApps.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loaded on every resume, so an uninstalled app is gone on return.
        PackageManager pm = getPackageManager();
        List<String> labels = new ArrayList<>();
        packages.clear();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            // A bit test on the flags: an app with flags 0 is listed, and one carrying FLAG_SYSTEM
            // is not.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(app.packageName);
                labels.add(pm.getApplicationLabel(app).toString());
            }
        }
        listApps.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ACTION_DELETE with a package: URI asks the platform to uninstall that package, and the
        // user confirms on the platform's own screen.
        startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packages.get(position))));
    }
}
