/*
 * Runs the app once end to end against a stub service started on the coop.port system property
 * (8089 by default). It points App_Url.main_url at that stub, starts the splash screen, and keeps
 * building each activity the previous one starts until none follows. It then prints the texts of
 * the last screen and draws it into target/screen.png, and it stops the stub even when a step
 * fails.
 */
package quatatra.com.easycoopay;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import coopstub.CoopStubService;
import quatatra.com.easycoopay.Login_Session.Activity_splash;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as README says: the stub service on coop.port, then the app from its launcher
 * screen under Robolectric. The app routes itself; the screen it lands on is printed and saved as
 * target/screen.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        CoopStubService service = CoopStubService.start(Integer.parseInt(System.getProperty("coop.port", "8089")));
        // The app reads its service address from this static field, so it must be set before the
        // first screen is built.
        App_Url.main_url = service.baseUrl() + "WebServices.asmx";
        System.out.println("Stub service: " + App_Url.main_url);
        try {
            Activity screen = Robolectric.buildActivity(Activity_splash.class).setup().get();
            for (Intent next; ; ) {
                // Each screen gets up to 30 rounds of 100 ms of main-looper time plus a short
                // sleep that lets background work post back. When no new activity has started by
                // then, the app is treated as settled.
                for (int i = 0; i < 30 && shadowOf(screen.getApplication()).peekNextStartedActivity() == null; i++) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(10);
                }
                next = shadowOf(screen.getApplication()).getNextStartedActivity();
                if (next == null) {
                    break;
                }
                // Each next screen is built with the Intent that started it, so any extras it
                // reads are present.
                screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
            }
            View root = screen.getWindow().getDecorView();
            System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + StubTestBase.texts(root));
            // The drawing produces real pixels only because the class runs in native graphics
            // mode.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } finally {
            service.stop();
        }
    }
}
