package de.bellerel.captaincart;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Start runner of the watch app (not a test): starts it with its own Application, pushes a small
 * list to it through the data layer as the phone does, prints what the tour shows and saves it as
 * target/watch-tour.png. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = de.bellerel.captaincart.wearable.MyApplication.class, qualifiers = "w240dp-h240dp-round-watch-xhdpi")
public class WatchStart {
    @Test
    public void start() throws Exception {
        Activity tour = TestSupport.pushTour();
        View screen = tour.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        TestSupport.collectTexts(screen, texts);
        System.out.println("The watch opened " + tour.getClass().getName() + "; the tour shows:\n" + texts);
        TestSupport.savePng(screen, "watch-tour.png");
    }
}
