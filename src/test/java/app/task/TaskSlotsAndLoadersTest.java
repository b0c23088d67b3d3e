/*
 * Drives TaskRunnable, chosen by an integer case number, against task slots, a slot registry, a
 * progressive period and media loaders, and checks what each case leaves behind. Slot callbacks
 * and loader stream suppliers append to a shared log, so the tests check both the order of side
 * effects and the final fields. The loader tests run in the background and poll with await before
 * asserting.
 */
package app.task;

import static app.task.Results.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.datepicker.TrackPicker;
import extractor.SeekIndex;
import extractor.UnseekableIndex;
import loader.MediaLoader;
import metadata.StreamHeaders;
import registry.Registry;
import source.ProgressivePeriod;
import support.ValueHolder;
import tasks.TaskProgress;
import tasks.TaskSlot;
import tasks.TaskState;
import tracks.TrackCallback;
import tracks.TrackHolder;
import tracks.TrackItem;
import tracks.TrackState;

@RunWith(RobolectricTestRunner.class)
public class TaskSlotsAndLoadersTest {
    /**
     * Equals Long.MIN_VALUE + 1; the period test uses it as a duration and expects the listener to
     * get it back unchanged.
     */
    private static final long UNSET = -9223372036854775807L;
    /**
     * Copy-on-write so that loader threads can append while the test thread polls its size.
     */
    private final List<Object> log = new CopyOnWriteArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private TaskSlot slot;

    /**
     * The slot's callback logs the key. The future decides whether the task counts as finished:
     * pending for an unfinished task, already completed for a finished one.
     */
    private TaskSlot slot(String key, CompletableFuture<?> progress) {
        TaskSlot keyed = new TaskSlot(() -> log.add(key));
        keyed.state = new TaskState(key, new ValueHolder(new TaskProgress(progress)), null);
        return keyed;
    }

    /**
     * Always reports itself seekable, so only the duration differs between the periods' inputs.
     */
    private static SeekIndex index(long durationUs) {
        return new SeekIndex() {
            public long getDurationUs() {
                return durationUs;
            }

            public boolean isSeekable() {
                return true;
            }
        };
    }

    @Test
    public void startsAStateBeforeTheSlotHoldsIt() {
        TaskState old = new TaskState("old", null, null);
        slot = new TaskSlot(() -> log.add(slot.state));
        slot.state = old;
        TaskState next = new TaskState("next", null, () -> log.add(slot.state));
        // The slot's own callback runs first and still sees old. The new state's callback runs
        // after it and sees next already installed.
        new TaskRunnable(slot, 13, next).run();
        assertEquals(Arrays.asList(old, next), log);
    }

    @Test
    public void registersSlotsAndDropsTheKeysOfUnfinishedTasks() {
        Registry registry = new Registry();
        registry.registered.add(new TaskSlot(() -> log.add("earlier")));
        TaskSlot unfinished = slot("unfinished", new CompletableFuture<>());
        TaskSlot finished = slot("finished", CompletableFuture.completedFuture(null));
        for (TaskSlot each : Arrays.asList(unfinished, finished)) {
            registry.pending.add(each);
            registry.keyedSlots.put(each.state.key(), each);
        }
        // Runs the new slot's callback, then the earlier registered one, which gives "unfinished",
        // "earlier".
        new TaskRunnable(registry, 14, unfinished).run();
        assertEquals(Arrays.asList("unfinished", "earlier"), log);
        assertEquals(Arrays.asList(finished), new ArrayList<>(registry.pending));
        assertTrue(registry.registered.contains(unfinished));
        assertEquals(Arrays.asList("finished"), new ArrayList<>(registry.keyedSlots.keySet()));
        // Adds three entries, 2 to 5: "finished" first, then the callbacks of the two registered
        // slots, whose order is not checked.
        new TaskRunnable(registry, 14, finished).run();
        assertEquals(Arrays.asList("finished", 5), Arrays.asList(log.get(2), log.size()));
        assertSame(finished, registry.keyedSlots.get("finished"));
    }

    @Test
    public void refreshesTheSourceInfoOfAPeriod() {
        ProgressivePeriod.Listener listener = (duration, seekable, live) -> log.add(Arrays.asList(duration, seekable, live));
        ProgressivePeriod plain = new ProgressivePeriod(listener, true, null);
        SeekIndex index = index(1000);
        new TaskRunnable(plain, 17, index).run();
        assertSame(index, plain.seekIndex);
        // A period built with true and no headers keeps the index as given and sets data type 1.
        assertEquals(1, plain.dataType);
        ProgressivePeriod withMetadata = new ProgressivePeriod(listener, false, new StreamHeaders());
        // With headers and an unset duration, the index is replaced by an UnseekableIndex and the
        // data type becomes 7. The listener reports the period as unseekable and live.
        new TaskRunnable(withMetadata, 17, index(UNSET)).run();
        assertTrue(withMetadata.seekIndex instanceof UnseekableIndex);
        assertEquals(7, withMetadata.dataType);
        new TaskRunnable(withMetadata, 17, index(2000)).run();
        assertEquals(Arrays.asList(Arrays.asList(1000L, true, false), Arrays.asList(UNSET, false, true),
                Arrays.asList(2000L, true, false)), log);
    }

    @Test
    public void cancelsTheLoaderOfTheTrack() throws Exception {
        List<MediaLoader> loaders = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Uri uri = Uri.parse("content://tracks/" + i);
            // The pipe is never written, so a read blocks and the loader stays loading until it is
            // cancelled.
            PipedInputStream neverWritten = new PipedInputStream(new PipedOutputStream());
            shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                log.add(uri);
                return neverWritten;
            });
            loaders.add(new MediaLoader(context));
            loaders.get(i).load(uri);
        }
        // Waits until both suppliers have been called, so both loads are in progress before the
        // cancel.
        await(() -> log.size() == 2);
        new TaskRunnable(new TrackCallback(new TrackPicker(new TrackHolder(new TrackState(loaders)))), 6, new TrackItem(1)).run();
        await(() -> !loaders.get(1).loading);
        // Only the loader at index 1, the one TrackItem(1) selects, stops.
        assertEquals(Arrays.asList(true, false), Arrays.asList(loaders.get(0).loading, loaders.get(1).loading));
    }

    @Test
    public void loadsAUriOnceAtATime() throws Exception {
        File file = new File(context.getFilesDir(), "track");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        MediaLoader loader = new MediaLoader(context);
        // Set to true first, so this load call is ignored, and 100 ms later no data has arrived.
        loader.loading = true;
        loader.load(Uri.fromFile(file));
        Thread.sleep(100);
        assertNull(loader.data);
        new TaskRunnable(loader, 7, Uri.fromFile(file)).run();
        await(() -> !loader.loading);
        assertArrayEquals(new byte[] {1, 2, 3}, loader.data);
    }
}
