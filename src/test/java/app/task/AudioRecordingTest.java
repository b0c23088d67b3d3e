package app.task;

import static app.task.Results.await;
import static org.junit.Assert.*;

import android.media.AudioRecord;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import audio.RecordConfig;
import recorder.AudioRecorder;
import recordplugin.RecordHandler;

@RunWith(RobolectricTestRunner.class)
public class AudioRecordingTest {
    private final Results results = new Results();
    private final ByteArrayOutputStream fed = new ByteArrayOutputStream();
    private final AtomicInteger reads = new AtomicInteger();

    private AudioRecorder recorder(String path) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                LockSupport.parkNanos(1_000_000);
                Arrays.fill(data, offset, offset + 4, (byte) reads.incrementAndGet());
                fed.write(data, offset, 4);
                return 4;
            }
        });
        RecordHandler handler = new RecordHandler();
        handler.result = results;
        return new AudioRecorder(new RecordConfig(path, 16000, 1), new RecorderListener(handler));
    }

    @Test
    public void recordsWhatIsReadAndNothingWhilePaused() throws Exception {
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/take.pcm";
        AudioRecorder recorder = recorder(path);
        recorder.start();
        assertEquals(AudioRecord.RECORDSTATE_RECORDING, recorder.source.audioRecord.getRecordingState());
        await(() -> reads.get() > 3);
        recorder.pause();
        await(() -> results.size() == 2);
        int readsBeforeResume = reads.get();
        Thread.sleep(50);
        assertEquals(readsBeforeResume, reads.get());
        recorder.resume();
        await(() -> reads.get() > readsBeforeResume + 3);
        recorder.stop();
        await(() -> results.size() == 3);
        assertEquals(Arrays.asList(1, 0, 2), results);
        assertArrayEquals(fed.toByteArray(), Files.readAllBytes(Paths.get(path)));
    }

    @Test
    public void reportsAFailedStartAndReleasesTheSource() throws Exception {
        AudioRecorder recorder = recorder("/missing/take.pcm");
        recorder.start();
        await(() -> results.size() == 2);
        List<?> error = (List<?>) results.get(0);
        assertTrue(error.get(2) instanceof FileNotFoundException);
        assertEquals(Arrays.asList("-1", ((Exception) error.get(2)).getMessage()), error.subList(0, 2));
        assertEquals(2, results.get(1));
        assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.source.audioRecord.getState());
    }
}
