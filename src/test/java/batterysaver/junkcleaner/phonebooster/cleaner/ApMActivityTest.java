/*
 * Robolectric test of the app manager. It installs one user app and one system app into the shadow
 * package manager and builds the screen through onResume. It then checks that only the user app is
 * listed and that tapping it asks for that app's uninstall.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import batterysaver.junkcleaner.phonebooster.cleaner.activities2.ApMActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApMActivityTest {

    /**
     * Registers a package whose label comes from nonLocalizedLabel, so getApplicationLabel returns
     * the given text without any resources.
     */
    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void listsUserAppsAndTapStartsUninstall() {
        install("com.user.game", "User Game", 0);
        // Carries FLAG_SYSTEM, so ApMActivity must leave it out of the list.
        install("com.android.system.part", "System Part", ApplicationInfo.FLAG_SYSTEM);
        ApMActivity activity = Robolectric.buildActivity(ApMActivity.class).setup().get();

        ListView list = activity.findViewById(R.id.list_apm);
        ListAdapter adapter = list.getAdapter();
        List<Object> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(adapter.getItem(i));
        }
        assertTrue(labels.contains("User Game"));
        assertFalse(labels.contains("System Part"));

        // The row is found by its label's index, so the test does not depend on the order the
        // package manager returns apps in.
        shadowOf(list).performItemClick(labels.indexOf("User Game"));
        // getNextStartedActivity returns the intent the click started, so the asserts check the
        // ACTION_DELETE action and the package URI built in onItemClick.
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.user.game", uninstall.getDataString());
    }
}
