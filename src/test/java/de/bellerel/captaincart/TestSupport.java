package de.bellerel.captaincart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.wearable.DataMap;

import de.bellerel.captaincart.app.utilities.FloatingActionButton;
import de.bellerel.captaincart.common.WearableDataService;
import de.bellerel.captaincart.common.model.Area;
import de.bellerel.captaincart.common.model.CartItem;
import de.bellerel.captaincart.common.model.Shop;
import de.bellerel.captaincart.common.model.ShoppingList;
import de.bellerel.captaincart.common.model.ShoppingListView;
import de.bellerel.captaincart.wearable.ActivityTour;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers of the tests and start runners: the program's start, waiting, and the views shown. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the launcher activity the manifest names, as Android does after the Application. */
    public static Activity startLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main.setClassName(main.getPackage(), type.getName())).setup().get();
        idle();
        return activity;
    }

    /**
     * The phone's part in a watch run: pushes a small list (Apple in Fruit, Milk in Dairy, Salt in
     * no area, through a shop with Fruit then Dairy) over the data layer, and starts the activity
     * that the watch app asked for.
     */
    public static ActivityTour pushTour() throws Exception {
        Area other = new Area(0, "Other", 0xFF4CAF50), fruit = new Area(1, "Fruit", 0xFFFF9800), dairy = new Area(2, "Dairy", 0xFF2196F3);
        CartItem apple = new CartItem(11, "Apple", fruit), milk = new CartItem(12, "Milk", dairy), salt = new CartItem(13, "Salt", other);
        milk.setAmount("1 l");
        ShoppingList list = new ShoppingList(3, "Week", 0);
        list.setItems(new ArrayList<>(Arrays.asList(apple, milk, salt)));
        Shop shop = new Shop(4, "Market", "");
        shop.setAreas(new ArrayList<>(Arrays.asList(fruit, dairy)));
        DataMap push = new ShoppingListView(list, shop, other).toDataMap();

        WearableDataService.sendData(RuntimeEnvironment.getApplication(), "/data-tour-push", push, null);
        final Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ActivityTour tour = Robolectric.buildActivity(ActivityTour.class, started[0]).setup().get();
        idle();
        return tour;
    }

    /** Starts the activity that the given activity asked for, as Android does. */
    public static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("not started: " + type.getName() + ", but " + next);
        }
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the data layer works on background threads. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }

    /** Taps the activity's floating add button (the first one the screen holds). */
    public static void tapAdd(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof FloatingActionButton) {
                content.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no add button");
    }

    public static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the text into the field of the shown dialog. */
    public static void type(int fieldId, String text) {
        ((EditText) dialog().findViewById(fieldId)).setText(text);
    }

    /** Presses the shown dialog's positive button. */
    public static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The view with this text among the given root's shown views, or null. */
    public static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the shown text views under root, in order. */
    public static void collectTexts(View root, StringBuilder out) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(((TextView) root).getText()).append('\n');
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) collectTexts(((ViewGroup) root).getChildAt(i), out);
        }
    }

    public static void savePng(View root, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    /** Clears the program's static state, which one Robolectric sandbox keeps from test to test. */
    public static void reset() throws Exception {
        clear("de.bellerel.captaincart.app.AppServices", "database");
        clear("de.bellerel.captaincart.app.AppServices", "resources");
        clear("de.bellerel.captaincart.app.data.DatabaseHelper", "instance");
        clear("de.bellerel.captaincart.app.utilities.BaseDialog", "currentInstance");
        Field listeners = Class.forName("de.bellerel.captaincart.common.WearableDataService").getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((List<?>) listeners.get(null)).clear();
    }

    private static void clear(String type, String name) throws Exception {
        Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
