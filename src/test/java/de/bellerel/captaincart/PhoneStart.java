package de.bellerel.captaincart;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start runner of the phone app (not a test): starts it as Android does, prints what the first
 * screen shows and saves it as target/phone-start.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneStart {
    @Test
    public void start() throws Exception {
        Activity main = TestSupport.startLauncher();
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        TestSupport.collectTexts(screen, texts);
        System.out.println("Started " + main.getClass().getName() + "; the screen shows:\n" + texts);
        TestSupport.savePng(screen, "phone-start.png");
    }
}
