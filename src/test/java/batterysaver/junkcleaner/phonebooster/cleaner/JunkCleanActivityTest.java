/*
 * Robolectric tests for JunkCleanActivity, with a temporary folder standing as external storage.
 * The walk runs on its own thread, so the clean helper polls the files text while idling the main
 * looper. moveOn then advances the looper past the 2 s pause and reads the next started screen.
 * The tests check what is deleted and reported, both routes out, and that a screen destroyed
 * mid-clean opens nothing.
 */
package batterysaver.junkcleaner.phonebooster.cleaner;

import android.app.Application;
import android.content.Intent;
import android.text.format.Formatter;
import android.widget.TextView;

import batterysaver.junkcleaner.phonebooster.cleaner.activites3.battery_saver.BattersaverOptimizeActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activities2.JunkCleanActivity;
import batterysaver.junkcleaner.phonebooster.cleaner.activitites.SDActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the screen and waits until its cleaning thread has shown the result. */
    private JunkCleanActivity clean(Intent intent) throws Exception {
        // Must be set before the activity is built, since onCreate starts the walk from this
        // directory.
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class, intent).setup().get();
        TextView files = activity.findViewById(R.id.tv_files_jc);
        // Up to 500 rounds of 10 ms, about 5 s, and each idle runs whatever the cleaning thread
        // has posted. The loop stops once the text ends in files, which the Cleaning...
        // placeholder does not.
        for (int i = 0; i < 500 && !files.getText().toString().endsWith("files"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private Intent moveOn(JunkCleanActivity activity) {
        // Three seconds passes the 2000 ms delay that follows the result.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void deletesJunkShowsWhatWasFreedAndOpensDoneScreen() throws Exception {
        File sub = storage.newFolder("sub");
        File tmp = new File(storage.getRoot(), "a.tmp");
        File log = new File(sub, "b.log");
        File keep = new File(sub, "photo.jpg");
        Files.write(tmp.toPath(), new byte[1000]);
        Files.write(log.toPath(), new byte[500]);
        // Two junk files, one in a subfolder to exercise the recursion, plus a .jpg that must
        // survive. The junk is 1000 + 500 bytes, so 1500 are freed.
        Files.write(keep.toPath(), new byte[700]);

        JunkCleanActivity activity = clean(new Intent(app, JunkCleanActivity.class));
        assertFalse(tmp.exists());
        assertFalse(log.exists());
        assertTrue(keep.exists());
        assertEquals("2 files", ((TextView) activity.findViewById(R.id.tv_files_jc)).getText().toString());
        assertEquals(Formatter.formatFileSize(app, 1500) + " freed",
                ((TextView) activity.findViewById(R.id.tv_size_jc)).getText().toString());

        Intent next = moveOn(activity);
        assertEquals(SDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("JunkCleanActivity", next.getStringExtra("from"));
    }

    @Test
    public void coolerChainGoesToBatterySaver() throws Exception {
        // An empty folder is enough here, because only the route out matters, and the DStoJC extra
        // chooses it.
        Intent next = moveOn(clean(new Intent(app, JunkCleanActivity.class).putExtra("DStoJC", "Sccess")));
        assertEquals(BattersaverOptimizeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Sccess", next.getStringExtra("JCtoBSopt"));
    }

    @Test
    public void backDuringCleanOpensNothing() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ActivityController<JunkCleanActivity> controller = Robolectric.buildActivity(JunkCleanActivity.class, new Intent(app, JunkCleanActivity.class)).setup();
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        // Gives the cleaning thread time to finish and post its result after the handler was
        // purged. The cleanStopped flag then stops the delayed step from opening a screen, so
        // nothing starts.
        Thread.sleep(500);
        assertNull(moveOn(controller.get()));
    }
}
