/*
 * The start: runs the launcher activity, JeedouActivity, under Robolectric (the phone here) with
 * the lamp stand-in in range, and saves a picture of the main window to target/jeedou-main.png.
 * Run it with: mvn test -Dtest=StartApp
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.fenrovex.jeedouvx.JeedouActivity;

import java.io.FileOutputStream;

import lamp.Lamp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        new Lamp("00:11:22:33:44:55", "台灯");
        JeedouActivity activity = Robolectric.buildActivity(JeedouActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/jeedou-main.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
