// Plain stand-in for the Android device: under Robolectric it starts the app's launcher, follows
// every activity the app starts (back stack, results, CLEAR_TASK), answers its permission
// requests as the user would (allow, unless told to refuse), lets time pass, and reads and
// works the screen (tap, type, list items, back, the screen's texts, a picture of it).
package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrenix.wawa.activity.LauncherActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** An activity on the back stack, with who started it for a result. */
    private static class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        int requestCode = -1;

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private int toastsSeen;
    /** The real time up to which the device's clock has run. */
    private long clock;
    private boolean allowPermissions = true;
    private final List<Intent> outside = new ArrayList<>();

    /** Starts the app as the launcher icon does and lets it settle. */
    public Activity start() {
        // Frames come with the clock, one every 16 ms, as on a device, so animations take their time
        // and an endless one still lets time pass.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // Its media player plays any sound file the app has, as a minute of sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        launch(new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class), null, -1);
        pass(2500);
        return top();
    }

    /** Closes every activity, as the system does when the app's task goes away. */
    public void stop() {
        while (!stack.isEmpty()) {
            Entry entry = stack.get(stack.size() - 1);
            entry.caller = null;
            close(entry);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app handed to other apps (a dialer, a browser, ...), oldest first. */
    public List<Intent> outside() {
        return outside;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    /** Lets the given time pass in step with the clock, running the main thread and following the app. */
    public void pass(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Lets replies from the network arrive: a second of time. */
    public void settle() {
        pass(1000);
    }

    /** Passes time until the condition holds; false if it still doesn't after the timeout. */
    public boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            step();
        }
        return true;
    }

    private void step() {
        // The clock runs on by the real time since the last step, so it keeps pace with the server's.
        long now = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock == 0 ? 20 : now - clock));
        clock = now;
        for (View window : windows()) {
            scroll(window);
        }
        follow();
        SystemClock.sleep(0);
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** A frame's scrolling: drawing a frame asks each view to move on its scroll (a pager's page, say). */
    private static void scroll(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.computeScroll();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scroll(group.getChildAt(i));
            }
        }
    }

    /** Starts what the app asked to start, and closes what it finished. */
    private void follow() {
        for (List<ShadowActivity.IntentForResult> batch = started(); !batch.isEmpty(); batch = started()) {
            for (ShadowActivity.IntentForResult started : batch) {
                Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction()) && caller != null) {
                    answerPermissions(caller.activity(), started.intent);
                } else {
                    launch(started.intent, caller, started.requestCode);
                }
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.activity().isFinishing()) {
                close(entry);
            }
        }
    }

    /** The activities started since the last look, in the order they were started (the shadow hands out the latest first). */
    private List<ShadowActivity.IntentForResult> started() {
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
            started.add(0, next);
        }
        return started;
    }

    /** Whether the user allows the permissions the app asks for (as at first) or refuses them. */
    public void allowPermissions(boolean allow) {
        allowPermissions = allow;
    }

    /** The user's answer to the system's permission prompt, handed to the activity that asked. */
    private void answerPermissions(Activity activity, Intent request) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, allowPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allowPermissions) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        System.out.println("(permission " + Arrays.toString(names) + (allowPermissions ? " allowed)" : " refused)"));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    private void launch(Intent intent, Entry caller, int requestCode) {
        Class<? extends Activity> cls = activityClass(intent);
        if (cls == null) {
            System.out.println("(outside the app: " + intent + ")");
            outside.add(intent);
            return;
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1));
            }
            caller = null;
        } else if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        Entry entry = new Entry();
        entry.controller = Robolectric.buildActivity(cls, intent);
        entry.caller = caller;
        entry.requestCode = requestCode;
        stack.add(entry);
        entry.controller.setup();
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> activityClass(Intent intent) {
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            return Activity.class.isAssignableFrom(cls) ? (Class<? extends Activity>) cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private void close(Entry entry) {
        boolean wasTop = top() == entry.activity();
        stack.remove(entry);
        if (wasTop) {
            entry.controller.pause();
        }
        entry.controller.stop().destroy();
        if (entry.caller != null && entry.requestCode >= 0 && stack.contains(entry.caller)) {
            ShadowActivity result = shadowOf(entry.activity());
            shadowOf(entry.caller.activity()).callOnActivityResult(entry.requestCode, result.getResultCode(), result.getResultIntent());
        }
        if (wasTop && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.start().resume();
        }
    }

    private List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !ownerDestroyed(dialog)) {
                showing.remove(dialog); // shown again: once, where it was shown last
                showing.add(dialog);
            }
        }
        return showing;
    }

    /** A destroyed activity's windows go with it, as Android removes a leaked dialog's window. */
    private static boolean ownerDestroyed(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /** The windows on screen, topmost first: showing dialogs, then the activity. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            windows.add(dialogs.get(i).getWindow().getDecorView());
        }
        if (top() != null) {
            windows.add(top().getWindow().getDecorView());
        }
        return windows;
    }

    /** The visible view with this id name, or else with this text, topmost window first. */
    public View find(String idOrText) {
        for (View window : windows()) {
            int id = window.getResources().getIdentifier(idOrText, "id", window.getContext().getPackageName());
            View view = id == 0 ? null : findShown(window, id);
            if (view == null) {
                view = findText(window, idOrText);
            }
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("nothing on screen is called " + idOrText);
    }

    /** Whether a visible view has this id name or this text. */
    public boolean shows(String idOrText) {
        try {
            find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE || !onScreen(view)) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !onScreen(view)) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the view lies within its window on screen, its parents' scrolling and its own
     * movement taken into account (not on a pager's other page, say); one just shown and not laid
     * out yet counts, as the next frame puts it where it goes, and so does one with no width or
     * height where it stands.
     */
    private static boolean onScreen(View view) {
        if (!view.isLaidOut()) {
            return true;
        }
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        View child = view;
        for (; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            child.getMatrix().mapRect(rect);
            rect.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
        }
        return within(rect.left, rect.right, child.getWidth()) && within(rect.top, rect.bottom, child.getHeight());
    }

    /** Whether the span from start to end lies partly within 0 to size (a point, where it has none). */
    private static boolean within(float start, float end, int size) {
        return end > start ? start < size && end > 0 : start >= 0 && start < size;
    }

    /** A finger's press and release on the view, then a second of time. */
    public void tap(String idOrText) {
        View view = find(idOrText);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        boolean handled = view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Text on a row goes to the nearest clickable parent, or to the list it is a row of.
        while (!handled && !view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        if (!handled && view.isClickable()) {
            view.performClick();
        } else if (!handled && view.getParent() instanceof AbsListView) {
            // a row of a list: the list takes the tap
            AbsListView list = (AbsListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        }
        settle();
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    /** Taps row n (from 0) of the list with this id. */
    public void item(String id, int n) {
        View list = find(id);
        if (list instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) list;
            recyclerView.scrollToPosition(n);
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(recyclerView.getHeight(), View.MeasureSpec.EXACTLY));
            recyclerView.layout(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(), recyclerView.getBottom());
            recyclerView.findViewHolderForAdapterPosition(n).itemView.performClick();
        } else {
            AbsListView listView = (AbsListView) list;
            int position = n + (listView instanceof android.widget.ListView ? ((android.widget.ListView) listView).getHeaderViewsCount() : 0);
            listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, listView.getAdapter().getItemId(position));
        }
        settle();
    }

    /** The back key: to the topmost dialog, else to the activity. */
    public void back() {
        List<Dialog> dialogs = dialogs();
        if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** The screen as text: the activity, its visible texts with their id names, the dialogs and new toasts. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        out.append("== ").append(top() == null ? "(no activity)" : top().getClass().getSimpleName()).append(" ==\n");
        if (top() != null) {
            describe(top().getWindow().getDecorView(), out);
        }
        for (Dialog dialog : dialogs()) {
            out.append("-- dialog --\n");
            describe(dialog.getWindow().getDecorView(), out);
        }
        int toasts = ShadowToast.shownToastCount();
        if (toasts > toastsSeen && ShadowToast.getTextOfLatestToast() != null) {
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        toastsSeen = toasts;
        return out.toString();
    }

    private void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !onScreen(view)) {
            return;
        }
        String name = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(name == null ? "" : name + ": ").append(((TextView) view).getText()).append('\n');
        } else if (view instanceof TextView && view instanceof EditText && name != null) {
            out.append("  ").append(name).append(": (").append(((EditText) view).getHint()).append(")\n");
        } else if (name != null && (view.isClickable() || view instanceof RecyclerView || view instanceof AbsListView)) {
            out.append("  [").append(name).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Writes a picture of the screen (the activity and any dialogs over it) as PNG. */
    public void shot(File file) throws IOException {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : dialogs()) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            canvas.clipRect(0, 0, window.getWidth(), window.getHeight());
            if (window.getBackground() == null) {
                canvas.drawColor(0xFFFFFFFF);
            }
            window.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
