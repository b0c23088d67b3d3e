package app.task;

import static org.junit.Assert.*;

import android.graphics.SurfaceTexture;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.TotalCaptureResultBuilder;

import camera.CameraImpl;
import camera.CaptureConfig;
import camera.CaptureControl;
import camera.UseCase;
import camerastate.StateObserver;
import camerastate.StateUpdate;
import camerastate.UseCaseAttachInfo;
import futures.Completer;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    private final CaptureControl control = new CaptureControl();
    private final CameraImpl camera = new CameraImpl();
    private final List<Object> seen = new ArrayList<>();

    private static TotalCaptureResult result(long timestamp) {
        return TotalCaptureResultBuilder.newBuilder().set(CaptureResult.SENSOR_TIMESTAMP, timestamp).build();
    }

    private Object attached() throws Exception {
        Completer completer = new Completer();
        new TaskRunnable(camera, 22, completer).run();
        return completer.future.get();
    }

    @Test
    public void dispatchesResultsUntilOneIsFromTheRequestOn() {
        Completer completer = new Completer();
        long now = control.currentTimestamp();
        new TaskRunnable(control, 18, completer).run();
        new TaskRunnable(control.dispatcher, 19, result(now - 1)).run();
        assertFalse(completer.future.isDone());
        TotalCaptureResult current = result(now);
        new TaskRunnable(control.dispatcher, 19, current).run();
        assertSame(current, completer.future.getNow(null));
        assertTrue(control.dispatcher.listeners.isEmpty());
    }

    @Test
    public void deliversStateUpdates() {
        StateUpdate update = new StateUpdate("OPEN", null);
        new TaskRunnable((StateObserver) seen::add, 20, update).run();
        assertEquals(Arrays.asList(update), seen);
    }

    @Test
    public void releasesTheSurfaceBeforeItsTexture() {
        Surface[] surface = new Surface[1];
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                seen.add(surface[0].isValid());
                super.release();
            }
        };
        surface[0] = new Surface(texture);
        assertTrue(surface[0].isValid());
        new TaskRunnable(surface[0], 21, texture).run();
        assertEquals(Arrays.asList(false), seen);
    }

    @Test
    public void tellsWhetherTheCaptureUseCaseIsAttached() throws Exception {
        assertEquals(false, attached());
        camera.captureUseCase = new UseCase("capture");
        assertEquals(false, attached());
        camera.useCaseTracker.attachInfos.put(CameraImpl.useCaseId(camera.captureUseCase),
                new UseCaseAttachInfo(true, false));
        assertEquals(true, attached());
    }

    @Test
    public void deactivatesUseCasesAndUpdatesTheSession() {
        camera.useCaseTracker.attachInfos.put("attached", new UseCaseAttachInfo(true, true));
        camera.useCaseTracker.attachInfos.put("detached", new UseCaseAttachInfo(false, true));
        camera.useCaseTracker.attachInfos.put("other", new UseCaseAttachInfo(true, true));
        new TaskRunnable(camera, 23, "attached").run();
        new TaskRunnable(camera, 23, "detached").run();
        assertFalse(camera.useCaseTracker.attachInfos.get("attached").active);
        assertEquals(Arrays.asList("attached", "other"), new ArrayList<>(camera.useCaseTracker.attachInfos.keySet()));
        assertEquals(Arrays.asList("other"), camera.sessionUseCases);
        camera.sessionUseCases = null;
        new TaskRunnable(camera, 23, "unknown").run();
        assertEquals(Arrays.asList("other"), camera.sessionUseCases);
    }

    @Test
    public void submitsCaptureConfigsByDefault() {
        CaptureConfig config = new CaptureConfig(2);
        new TaskRunnable(control, 99, config).run();
        assertEquals(Arrays.asList(config), control.submitted);
    }
}
