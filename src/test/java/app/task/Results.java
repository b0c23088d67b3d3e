package app.task;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import channel.ResultCallback;

/** Records what a result callback receives; an error as its code, message and details. */
class Results extends CopyOnWriteArrayList<Object> implements ResultCallback {
    @Override
    public void success(Object result) {
        add(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        add(Arrays.asList(code, message, details));
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
