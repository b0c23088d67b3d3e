package app.task;

import static app.task.Results.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.ResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exec.SerialExecutor;
import font.FontCallback;
import reply.ReplySink;
import textplugin.TextHandler;

@RunWith(RobolectricTestRunner.class)
public class DeliveriesTest {
    private final Results received = new Results();

    @Test
    public void runsTasksOneAtATimeInOrder() throws Exception {
        SerialExecutor serial = new SerialExecutor(Executors.newFixedThreadPool(3));
        AtomicInteger running = new AtomicInteger();
        for (int i = 0; i < 4; i++) {
            int task = i;
            serial.execute(() -> {
                received.add(running.incrementAndGet() == 1 ? task : -1);
                LockSupport.parkNanos(5_000_000);
                running.decrementAndGet();
                if (task == 1) {
                    throw new IllegalStateException("task 1 fails");
                }
            });
        }
        CountDownLatch done = new CountDownLatch(1);
        serial.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3), received);
    }

    @Test
    public void deliversResultsFontsAndText() {
        byte[] bytes = {1};
        new TaskRunnable(new ResponseHandler(received, 0, null), 2, bytes).run();
        new TaskRunnable(new ResponseHandler(null, 0, null), 2, bytes).run();
        new TaskRunnable((FontCallback) received::add, 15, Typeface.DEFAULT).run();
        TextHandler text = new TextHandler();
        new TaskRunnable(text, 16, "ignored").run();
        text.result = received;
        new TaskRunnable(text, 16, "text").run();
        assertEquals(Arrays.asList(bytes, Typeface.DEFAULT, "text"), received);
    }

    @Test
    public void repliesOnTheMainLooper() {
        new ReplySink(new ReplySink(null) {
            @Override
            public void success(Object value) {
                received.add(value);
            }
        }).success("reply");
        assertTrue(received.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("reply"), received);
    }

    @Test
    public void feedsAProcessAndClosesItsInput() throws Exception {
        Process cat = new ProcessBuilder("cat").start();
        new TaskRunnable(cat, 8, new ByteArrayInputStream("pdf bytes".getBytes())).run();
        assertEquals("pdf bytes", new String(cat.getInputStream().readAllBytes()));
        assertEquals(0, cat.waitFor());
    }

    @Test
    public void keepsTheCountThatCountingGives() {
        AsyncProcessor processor = new AsyncProcessor();
        long[] count = {0};
        new TaskRunnable(processor, 9, new TotalCounter() {
            public void startTotalCount() {
                count[0] = 42;
            }

            public long getTotalCount() {
                return count[0];
            }
        }).run();
        assertEquals(42, processor.totalCount);
    }

    @Test
    public void writesTheProfileFiveToSixSecondsAfterPosting() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = context.getFilesDir() + "/base.apk";
        new TaskRunnable(null, 10, context).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        File written = new File(context.getFilesDir(), "profileInstalled");
        await(written::exists);
        assertTrue(written.exists());
    }
}
