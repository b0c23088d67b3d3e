/*
 * Runs a recording on a thread it starts and shares state with that thread through fields. source
 * and encoder are volatile so release sees what the thread set; paused and the resumeSignal
 * semaphore control pausing, and recording tells whether it runs. start blocks until the latch
 * given to the kind-0 TaskRunnable is counted down. onStarted and release post RECORD and STOP to
 * the RecordHandler.
 */
package recorder;

import android.support.v4.media.session.EncoderProvider;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import app.task.RecorderListener;
import app.task.TaskRunnable;
import audio.AudioSource;
import audio.RecordConfig;
import audio.RecordState;
import encoder.AudioEncoder;

/** Records audio to a file on a thread of its own. */
public final class AudioRecorder {
    public final RecorderListener listener;
    public final RecordConfig config;
    public volatile AudioSource source;
    public volatile AudioEncoder encoder;
    public final AtomicBoolean paused = new AtomicBoolean();
    /**
     * Starts with no permits, so a thread that acquires it waits until resume or stop adds one.
     */
    public final Semaphore resumeSignal = new Semaphore(0);
    private final AtomicBoolean recording = new AtomicBoolean();

    public AudioRecorder(RecordConfig config, RecorderListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void start() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(new TaskRunnable(this, 0, latch)).start();
        // Throws InterruptedException if the calling thread is interrupted while waiting.
        latch.await();
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        paused.set(false);
        resumeSignal.release();
    }

    public void stop() {
        recording.set(false);
        // A permit is released as in resume, so a thread waiting on resumeSignal is not left
        // blocked after stop.
        resumeSignal.release();
    }

    public EncoderProvider createEncoderProvider() {
        return new EncoderProvider();
    }

    public boolean isRecording() {
        return recording.get();
    }

    public void onStarted() {
        // Set before posting RECORD, so isRecording is already true when the state reaches the
        // caller.
        recording.set(true);
        listener.stateSink.post(RecordState.RECORD);
    }

    /**
     * Stops and frees the AudioRecord and closes the encoder's file when each exists, then posts
     * STOP; an IOException from closing skips the STOP post.
     */
    public void release() throws IOException {
        recording.set(false);
        if (source != null) {
            source.audioRecord.stop();
            source.audioRecord.release();
        }
        if (encoder != null) {
            encoder.stop();
        }
        listener.stateSink.post(RecordState.STOP);
    }
}
