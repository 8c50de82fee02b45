/*
 * The phone's part of a run, and no more: puts albums into external storage DCIM/, registers the
 * stand-in media store, starts MainActivity and lets its loads finish.
 * Run as a launcher: mvn -B test -Dtest=Phone -Dphotos=DIR (one subfolder of DIR per album). It
 * prints each grid row's label and writes the screen to target/phone.png.
 */
package phone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.phone.photography.gallery.igallery.MainActivity;
import com.phone.photography.gallery.igallery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Phone {

    /** A folder of DCIM/, as a camera or a copy would make it. */
    public static File album(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + name);
        dir.mkdirs();
        return dir;
    }

    /** Scans external storage into a new media store and starts the app. */
    public static MainActivity start() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> false, 500);
        return activity;
    }

    /** Runs the main thread, and waits for background work, until done holds or millis pass. */
    public static boolean settle(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean())
                return true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** The label of each row on the grid, "[ad]" for an ad row. */
    public static List<String> labels(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvAlbum);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView label = grid.getChildAt(i).findViewById(R.id.tvAlbum);
            labels.add(label == null ? "[ad]" : label.getText().toString());
        }
        return labels;
    }

    @Test
    public void run() throws Exception {
        File[] albums = new File(System.getProperty("photos", ".")).listFiles(File::isDirectory);
        if (albums == null)
            throw new IllegalArgumentException("-Dphotos=DIR: DIR must hold one folder per album");
        for (File from : albums) {
            File to = album(from.getName());
            for (File file : from.listFiles(File::isFile)) {
                Files.copy(file.toPath(), new File(to, file.getName()).toPath());
                new File(to, file.getName()).setLastModified(file.lastModified());
            }
        }
        // The app's brightness setting, as its settings would leave it: -Dbrightness=1 dims covers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("param_valid_brightness", Integer.getInteger("brightness", 0)).commit();
        MainActivity activity = start();
        settle(() -> false, 3000);

        for (String label : labels(activity))
            System.out.println(label);

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/phone.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
