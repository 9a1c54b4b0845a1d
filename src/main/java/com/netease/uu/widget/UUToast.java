/*
 * Builds and shows toasts from the application context, either as a plain text toast or as a
 * centered toast whose view is inflated from a layout. Every builder calls tryToHack when
 * VersionUtils reports at least N but not O. tryToHack uses reflection on the toast's mTN object
 * to wrap its show runnable, or failing that its handler's callback, so that a Throwable raised
 * while showing is printed instead of propagated. The display methods show the toast at once when
 * the calling thread has a Looper, and otherwise post the work to MainHandler.
 */
package com.netease.uu.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.uu.R;

import com.netease.uu.utils.AppContext;
import common.MainHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.netease.uu.utils.DebugLog;

import com.netease.ps.framework.utils.VersionUtils;

public class UUToast {

    /**
     * Runs the wrapped runnable and prints any Throwable instead of rethrowing it, so a failure in
     * the toast's show step stops here and does not reach the looper.
     */
    public static class InternalRunnable implements Runnable {
        private final Runnable mRunnable;

        public InternalRunnable(Runnable runnable) {
            mRunnable = runnable;
        }

        @Override
        public void run() {
            try {
                mRunnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Installed as the Handler's own mCallback. Handler dispatch asks the callback first, and
     * because this always returns true, dispatch never calls the handler's handleMessage itself.
     * The callback calls it once, inside the try.
     */
    public static class InternalHandlerCallback implements Handler.Callback {

        private final Handler mHandler;

        public InternalHandlerCallback(Handler handler) {
            mHandler = handler;
        }

        @Override
        public boolean handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return true;
        }
    }

    public static Toast buildToast(Context context, int txtResId) {
        // Resolves the resource on the given context and always builds a long-duration toast.
        return buildToast(context, context.getString(txtResId));
    }

    private static Toast buildToast(Context context, String text) {
        return buildToast(context, text, true);
    }

    private static Toast buildToast(Context context, String text, boolean isLongDisplay) {
        // isLongDisplay selects LENGTH_LONG and false selects LENGTH_SHORT.
        Toast toast = Toast.makeText(context, text, isLongDisplay ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        if(VersionUtils.isAtLeastN() && !VersionUtils.isAtLeastO()) {
            tryToHack(toast);
        }
        return toast;
    }

    private static Field getDeclaredField(Object target, String field) {
        // Starts at the runtime class and walks up through the superclasses, excluding Object, so
        // the most derived declaration wins; returns null when no class declares the name.
        for(Class<?> cls = target.getClass(); cls != Object.class && cls != null; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(field);
            } catch (NoSuchFieldException e) {
                // ignored
            }
        }
        return null;
    }

    /**
     * Returns null both when the field is missing and when reading it throws; the exception is
     * printed.
     */
    private static Object getFieldValue(Object target, Field field) {
        if (field != null) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field.get(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static Object getFieldValue(Object target, String field) {
        return getFieldValue(target, getDeclaredField(target, field));
    }

    /**
     * Returns true only when the write completed; a missing field or any exception gives false.
     */
    private static boolean setFieldValue(Object target, String field, Object value) {
        Field f = getDeclaredField(target, field);
        if(f != null) {
            try {
                // Clear the final flag so that the field can be written
                if(Modifier.isFinal(f.getModifiers())) {
                    // Strips FINAL by writing the modifiers held in the Field object's own
                    // accessFlags field; if the runtime's Field has no such member, the
                    // NoSuchFieldException is caught below and the method returns false.
                    final Field accessFlagsField = Field.class.getDeclaredField("accessFlags");
                    accessFlagsField.setAccessible(true);
                    accessFlagsField.setInt(f, f.getModifiers() & ~Modifier.FINAL);
                }
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                f.set(target, value);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // Wraps the toast's internal show runnable or handler so that exceptions thrown while showing are caught
    private static void tryToHack(Toast toast) {
        try {
            Object tn = getFieldValue(toast, "mTN");
            if (tn != null) {
                boolean hack = false;
                // First choice: replace mTN's mShow runnable with a wrapper around the same
                // runnable.
                Object mShow = getFieldValue(tn, "mShow");
                if (mShow instanceof Runnable) {
                    hack = setFieldValue(tn, "mShow", new InternalRunnable((Runnable) mShow));
                }

                // Fallback when mShow is absent, is not a Runnable, or could not be replaced: give
                // mTN's handler a catching callback.
                if(!hack) {
                    Object mHandler = getFieldValue(tn, "mHandler");
                    if (mHandler instanceof android.os.Handler) {
                        hack = setFieldValue(mHandler, "mCallback", new InternalHandlerCallback((Handler) mHandler));
                    }
                }

                if(!hack) {
                    DebugLog.log("tryToHack error.");
                }
            }
        } catch (Throwable e) {
            // Any failure leaves the toast as it was, and buildToast still returns it for showing.
            e.printStackTrace();
        }
    }

    public static void display(int stringResId) {
        display(AppContext.getContext().getString(stringResId));
    }

    /**
     * args fill the format placeholders of the string resource.
     */
    public static void display(int stringResId, Object... args) {
        display(AppContext.getContext().getString(stringResId, args));
    }

    public static void display(String msg) {
        // Plain string messages default to the long duration.
        display(msg, true);
    }

    @SuppressWarnings("ConstantConditions")
    public static void display(String msg, boolean isLongDisplay) {
        Context context = AppContext.getContext();
        // Any thread with a Looper shows the toast itself, including a background thread that has
        // prepared its own Looper; only Looper-less threads go through MainHandler.
        if(Looper.myLooper() != null) {
            buildToast(context, msg, isLongDisplay).show();
            return;
        }
        // The context and arguments are captured now, and the toast is built later, when the
        // posted lambda runs.
        MainHandler.post(() -> buildToast(context, msg, isLongDisplay).show());
    }

    /**
     * Built with new Toast plus setView instead of makeText, so the inflated layout's root must be
     * a TextView for the cast to succeed. The toast is centered with no offset and always uses the
     * long duration.
     */
    private static Toast buildToastPositive(Context context, String msg) {
        Toast toast = new Toast(context);
        TextView textView = (TextView)View.inflate(context, R.layout.layout_toast_positive, null);
        textView.setText(msg);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if(VersionUtils.isAtLeastN()  && !VersionUtils.isAtLeastO()) {
            tryToHack(toast);
        }

        return toast;
    }

    public static void showPositiveToast(Context context, String msg) {
        // Shows on the caller's thread with no Looper check, so callers must already be on a
        // Looper thread.
        buildToastPositive(context, msg).show();
    }

    private static void displayPositive(String msg) {
        Context context = AppContext.getContext();
        if(Looper.myLooper() != null) {
            buildToastPositive(context, msg).show();
        } else {
            // Posts showPositiveToast, which builds the same positive toast once it runs on the
            // handler's thread.
            MainHandler.post(() -> showPositiveToast(context, msg));
        }
    }

    public static void displayPositive(int stringResId) {
        displayPositive(AppContext.getContext().getString(stringResId));
    }
}
