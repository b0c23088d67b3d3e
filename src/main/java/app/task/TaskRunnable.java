/*
 * Runs one of twenty-five small jobs chosen by the integer kind. Each job reads its receiver from
 * target and its argument from payload, and casts both to the types it expects. The jobs cover an
 * audio recording loop, chaining of a serial executor, result callback delivery, RTSP message
 * handling, socket writes, task slot bookkeeping, media period seek setup and camera capture
 * control. The runnable keeps no state beyond its three final fields, so any shared state lives in
 * the objects it receives. Any throwable that escapes a job, checked or not, is rethrown unchanged
 * through rethrow.
 */
package app.task;

import registry.Registry;

import extractor.SeekIndex;
import extractor.UnseekableIndex;

import camerastate.StateObserver;
import camerastate.StateUpdate;
import camerastate.UseCaseAttachInfo;

import futureadapter.FutureAdapter;

import recorder.AudioRecorder;

import android.support.v4.media.session.EncoderProvider;

import androidx.datastore.preferences.protobuf.RtspClientException;

import androidx.fragment.app.ResponseHandler;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.material.datepicker.TrackPicker;

import common.Checks;
import common.TextUtil;

import futures.Completer;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;

import exec.ContextTask;
import exec.SerialExecutor;

import tracks.TrackCallback;
import tracks.TrackHolder;
import tracks.TrackItem;

import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import rtsp.MessageWriter;
import rtsp.PlayResponse;
import rtsp.RtspClient;
import rtsp.RtspHeaders;
import rtsp.RtspMessages;
import rtsp.RtspRequest;
import rtsp.SdpParser;
import rtsp.SessionTiming;
import rtsp.TrackTiming;
import rtsp.TransportException;

import tasks.TaskProgress;
import tasks.TaskSlot;
import tasks.TaskState;

import collect.ArrayFixedList;
import collect.FixedList;
import collect.FixedListBuilder;
import collect.FixedMultimap;

import lang.NullChecks;

import source.ProgressivePeriod;

import camera.CameraImpl;
import camera.CaptureConfig;
import camera.CaptureControl;
import camera.ResultListener;
import camera.UseCase;

import audio.AudioSource;
import audio.RecordConfig;
import audio.RecordState;

import encoder.AudioEncoder;

import tuples.Pair;

import values.Triple;

import channel.ResultCallback;

import reply.ReplySink;

import recordplugin.RecordHandler;

import textplugin.TextHandler;

import font.FontCallback;

import helpers.LineJoiner;
import helpers.ResultDispatcher;

import parsing.MalformedDataException;

import session.SessionHeader;

import timestamp.TimestampResolver;

import metadata.StreamHeaders;

import futureutil.FutureUtil;

import loader.MediaLoader;

import support.AsyncHandlers;
import support.ValueHolder;

/**
 * Runnable that performs one of several small tasks, selected by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run; cases 0 to 23 each have their own job, and every other value
     * falls to the default capture submission.
     */
    public final int kind;
    /**
     * Receiver of the job; its runtime type must match what the branch for kind casts it to, or
     * run fails with a ClassCastException.
     */
    public final Object target;
    /**
     * Argument of the job, cast per branch like target; some branches use it only for its type,
     * such as a latch, a callback or a byte array.
     */
    public final Object payload;

    /**
     * General constructor; the caller must pair kind with matching target and payload types, since
     * nothing is checked until run casts them.
     */
    public TaskRunnable(final Object target, final int kind, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Always builds a kind 12 job, so running it writes payload through the writer's output; the
     * lines argument is not stored.
     */
    public TaskRunnable(final MessageWriter writer, final byte[] payload, final ArrayFixedList lines) {
        this.kind = 12;
        this.target = writer;
        this.payload = payload;
    }

    /**
     * Moves a slot from the registry's pending set into its registered set and refreshes both that
     * slot and every slot registered before it, all while holding the registry's lock.
     */
    private void releaseRequest() {
        Registry registry = (Registry) this.target;
        TaskSlot slot = (TaskSlot) this.payload;
        synchronized (registry) {
            // Snapshot taken before adding the slot, so the loop below refreshes only the earlier
            // members and the new slot is refreshed exactly once.
            HashSet<TaskSlot> previous = new HashSet<>(registry.registered);
            registry.pending.remove(slot);
            registry.registered.add(slot);
            TaskState state = slot.state;
            ValueHolder holder;
            // The keyed entry is dropped when the slot has no state, no handle, or a progress that
            // is not finished; a finished progress keeps its key mapping.
            if (state == null || (holder = state.handle) == null || !((TaskProgress) holder.value).isFinished()) {
                TaskState current = slot.state;
                // Reads slot.state again rather than reusing state; a null state or a null key
                // skips the removal.
                if ((current != null ? current.key() : null) != null) {
                    TaskState latest = slot.state;
                    registry.keyedSlots.remove(latest != null ? latest.key() : null);
                }
            }
            // The new slot is refreshed first, then each previously registered slot in the
            // HashSet's iteration order.
            registry.refresh(slot);
            for (TaskSlot other : previous) {
                registry.refresh(other);
            }
        }
    }

    /**
     * Completes the callback with whether the capture use case is attached, and with false when
     * the camera has no capture use case.
     */
    private void replyState() {
        CameraImpl control = (CameraImpl) this.target;
        UseCase useCase = control.captureUseCase;
        Completer callback = (Completer) this.payload;
        if (useCase == null) {
            callback.set(Boolean.FALSE);
        } else {
            callback.set(control.useCaseTracker.isAttached(CameraImpl.useCaseId(useCase)));
        }
    }

    /**
     * Marks a use case inactive and forgets it only when it is also detached; the session config
     * is updated even when the id is not tracked.
     */
    private void deactivateUseCase() {
        CameraImpl control = (CameraImpl) this.target;
        String useCaseId = (String) this.payload;
        control.log("Use case " + useCaseId + " INACTIVE", null);
        LinkedHashMap useCases = (LinkedHashMap) control.useCaseTracker.attachInfos;
        if (useCases.containsKey(useCaseId)) {
            UseCaseAttachInfo info = (UseCaseAttachInfo) useCases.get(useCaseId);
            info.active = false;
            // An entry that is still attached stays in the map with active false, so a later
            // detach can find it.
            if (!info.attached) {
                useCases.remove(useCaseId);
            }
        }
        control.updateSessionConfig();
    }

    @Override
    public final void run() {
        // Checked exceptions from any job reach the catch below and are rethrown as they are,
        // without wrapping.
        try {
            switch (this.kind) {
                case 0: {
                    AudioRecorder recorder = (AudioRecorder) this.target;
                    RecorderListener listener = recorder.listener;
                    // The starter waits on this latch; it is released after setup succeeds and
                    // again in finally, so a failed setup never leaves the starter blocked.
                    CountDownLatch startLatch = (CountDownLatch) this.payload;
                    try {
                        EncoderProvider provider = recorder.createEncoderProvider();
                        RecordConfig config = recorder.config;
                        Pair setup = provider.provide(config, recorder);
                        AudioEncoder encoder = (AudioEncoder) setup.first;
                        MediaFormat format = (MediaFormat) setup.second;
                        AudioSource source = new AudioSource(config, format);
                        // The source is stored on the recorder before recording starts, so the
                        // loop and release both read the same instance.
                        recorder.source = source;
                        source.audioRecord.startRecording();
                        recorder.encoder = encoder;
                        NullChecks.checkNotNull(encoder);
                        encoder.start();
                        // onStarted runs before the latch opens, so the waiting thread sees the
                        // recorder already started.
                        recorder.onStarted();
                        startLatch.countDown();
                        // Repeats until the recorder stops recording, reading the current source
                        // and encoder on each pass so they can be replaced or cleared between
                        // iterations.
                        while (recorder.isRecording()) {
                            // While paused, PAUSE is posted and the thread blocks on resumeSignal,
                            // then rechecks the loop condition instead of reading audio.
                            if (recorder.encoder != null && recorder.paused.get()) {
                                listener.stateSink.post(RecordState.PAUSE);
                                recorder.resumeSignal.acquire();
                                continue;
                            }
                            AudioSource currentSource = recorder.source;
                            NullChecks.checkNotNull(currentSource);
                            byte[] buffer = currentSource.read();
                            // An empty read carries no audio and is not passed to the encoder.
                            if (buffer.length == 0) {
                                continue;
                            }
                            AudioEncoder currentEncoder = recorder.encoder;
                            NullChecks.checkNotNull(currentEncoder);
                            currentEncoder.encode(buffer);
                        }
                    } catch (Exception e) {
                        // Setup and loop failures go to the listener rather than the caller; the
                        // finally block still releases the latch and the recorder.
                        listener.onError(e);
                    } finally {
                        // countDown on a latch already at zero does nothing, so the second call
                        // after a normal start is harmless.
                        startLatch.countDown();
                        recorder.release();
                    }
                    return;
                }
                case 1: {
                    Runnable task = (Runnable) this.payload;
                    SerialExecutor executor = (SerialExecutor) this.target;
                    try {
                        task.run();
                    } finally {
                        executor.scheduleNext();
                    }
                    return;
                }
                case 2: {
                    ResultCallback result = (ResultCallback) ((ResponseHandler) this.target).first;
                    // Cases 2, 3, 4 and 16 drop the result silently when no callback is set.
                    if (result != null) {
                        result.success((byte[]) this.payload);
                    }
                    return;
                }
                case 3: {
                    ResultCallback result = ((RecordHandler) this.target).result;
                    if (result != null) {
                        result.success(((RecordState) this.payload).value);
                    }
                    return;
                }
                case 4: {
                    ResultCallback result = ((RecordHandler) this.target).result;
                    if (result != null) {
                        Exception error = (Exception) this.payload;
                        // The error is reported with the fixed code "-1" and the exception's
                        // message, which may be null.
                        result.error("-1", error.getMessage(), error);
                    }
                    return;
                }
                case 5:
                    ((ReplySink) this.target).delegate.success(this.payload);
                    return;
                case 6: {
                    TrackPicker picker = ((TrackCallback) this.target).picker;
                    TrackItem item = (TrackItem) this.payload;
                    ((TrackHolder) picker.holder).state.loaders.get(item.index).cancel(true);
                    return;
                }
                case 7: {
                    MediaLoader loader = (MediaLoader) this.target;
                    // The loading flag is cleared before load is called.
                    loader.loading = false;
                    loader.load((Uri) this.payload);
                    return;
                }
                case 8:
                    ExternalParser.writeToProcess((Process) this.target, (InputStream) this.payload);
                    return;
                case 9:
                    AsyncProcessor.countTotal((AsyncProcessor) this.target, (TotalCounter) this.payload);
                    return;
                case 10: {
                    Handler handler = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                            ? AsyncHandlers.create(Looper.getMainLooper()) : new Handler(Looper.getMainLooper());
                    // The delay is 5000 ms plus a random 0 to 999 ms; a draw of 250 posts the
                    // context task after 5250 ms.
                    int delay = new Random().nextInt(1000);
                    handler.postDelayed(new ContextTask((Context) this.payload, 1), delay + 5000);
                    return;
                }
                case 11: {
                    ResponseHandler responseHandler = (ResponseHandler) this.target;
                    // Holds one RTSP message as lines: a start line, header lines, an empty line
                    // and the body lines.
                    FixedList lines = (FixedList) this.payload;
                    RtspClient client = (RtspClient) responseHandler.second;
                    // A start line that matches the status-line pattern is a response to one of
                    // the client's requests; anything else is handled as a request from the
                    // server.
                    if (RtspMessages.STATUS_LINE.matcher((CharSequence) lines.get(0)).matches()) {
                        // A response from the server.
                        Matcher matcher = RtspMessages.STATUS_LINE.matcher((CharSequence) lines.get(0));
                        Checks.checkArgument(matcher.matches());
                        String statusText = matcher.group(1);
                        int code = Integer.parseInt(statusText);
                        // The first empty line ends the headers; it must sit after the start line,
                        // so a message with no empty line, or one starting with it, fails the
                        // check.
                        int headerEnd = lines.indexOf("");
                        Checks.checkArgument(headerEnd > 0);
                        // For lines ["RTSP/1.0 200 OK", "CSeq: 3", "", "v=0"], headerEnd is 2, the
                        // headers are ["CSeq: 3"] and the body is "v=0".
                        List headerLines = lines.subList(1, headerEnd);
                        ValueHolder builder = new ValueHolder(8);
                        builder.addAll(headerLines);
                        RtspHeaders responseHeaders = new RtspHeaders(builder);
                        String body = new LineJoiner(RtspMessages.LINE_SEPARATOR)
                                .join(lines.subList(headerEnd + 1, lines.size()));
                        String cseqText = responseHeaders.value("CSeq");
                        // A response without CSeq fails here, because the sequence number is the
                        // only link to the pending request.
                        Checks.checkNotNull(cseqText);
                        int cseq = Integer.parseInt(cseqText);
                        RtspRequest request = RtspClient.pendingRequests(client).get(cseq);
                        // Responses whose CSeq matches no pending request are ignored; a matched
                        // request is removed before handling, so a repeated response is also
                        // ignored.
                        if (request != null) {
                            RtspClient.pendingRequests(client).remove(cseq);
                            int method = request.method;
                            try {
                                // On 200, some method codes need no further action, codes 2, 4, 5,
                                // 6 and 10 each pass a parsed result to their handler, and an
                                // unlisted code throws IllegalStateException.
                                if (code == 200) {
                                    switch (method) {
                                        case 1:
                                        case 3:
                                        case 7:
                                        case 8:
                                        case 9:
                                        case 11:
                                        case 12:
                                            break;
                                        case 2:
                                            responseHandler.onDescribeResponse(new ResponseHandler(responseHeaders, 28,
                                                    SdpParser.parse(body)));
                                            break;
                                        case 4:
                                            responseHandler.onOptionsResponse(new ValueHolder(
                                                    RtspMessages.parsePublicMethods(responseHeaders.value("Public"))));
                                            break;
                                        case 5:
                                            responseHandler.onPauseResponse();
                                            break;
                                        case 6: {
                                            String range = responseHeaders.value("Range");
                                            // With no Range header, default timing is used instead
                                            // of failing.
                                            SessionTiming timing = range == null ? SessionTiming.DEFAULT_TIMING
                                                    : SessionTiming.parse(range);
                                            ArrayFixedList trackTimings;
                                            try {
                                                String rtpInfo = responseHeaders.value("RTP-Info");
                                                trackTimings = rtpInfo == null ? FixedList.empty()
                                                        : TrackTiming.parseList(RtspClient.getUri(client), rtpInfo);
                                            } catch (MalformedDataException e) {
                                                trackTimings = FixedList.empty();
                                            }
                                            PlayResponse playResponse = new PlayResponse();
                                            playResponse.timing = timing;
                                            playResponse.trackTimings = FixedList.copyOf(trackTimings);
                                            responseHandler.onPlayResponse(playResponse);
                                            break;
                                        }
                                        case 10: {
                                            String sessionText = responseHeaders.value("Session");
                                            String transport = responseHeaders.value("Transport");
                                            // Both Session and Transport must be present;
                                            // otherwise the MalformedDataException is turned into
                                            // a client error by the catch below.
                                            if (sessionText == null || transport == null) {
                                                throw MalformedDataException.create(
                                                        "Missing mandatory session or transport header", null);
                                            }
                                            SessionHeader sessionHeader = RtspMessages.parseSessionHeader(sessionText);
                                            responseHandler.onSetupResponse(new ValueHolder(sessionHeader, 13));
                                            break;
                                        }
                                        default:
                                            throw new IllegalStateException();
                                    }
                                } else if (code == 401) {
                                    // The client retries with credentials only when it has user
                                    // info and has not already done so, so a second 401 falls
                                    // through to an error.
                                    if (client.userInfo != null && !client.authRequested) {
                                        String headerName = RtspHeaders.canonicalName("WWW-Authenticate");
                                        FixedList authHeaders = responseHeaders.values.get(headerName);
                                        if (authHeaders.isEmpty()) {
                                            throw MalformedDataException.create(
                                                    "Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // Parses the WWW-Authenticate values in order and stops at
                                        // the first with scheme 2; if none has it, the last parsed
                                        // value stays in authInfo.
                                        for (int i = 0; i < authHeaders.size(); i++) {
                                            client.authInfo = RtspMessages.parseAuthInfo((String) authHeaders.get(i));
                                            if (client.authInfo.scheme == 2) {
                                                break;
                                            }
                                        }
                                        // retryLast resends the last request before authRequested
                                        // is set, and returning skips the error dispatch for this
                                        // response.
                                        RtspClient.sender(client).retryLast();
                                        client.authRequested = true;
                                        return;
                                    }
                                    RtspClient.dispatchError(client,
                                            new RtspClientException(
                                                    RtspMessages.toMethodString(method) + " " + code));
                                } else if (code == 461) {
                                    String message = RtspMessages.toMethodString(method) + " " + code;
                                    String transport = request.headers.value("Transport");
                                    Checks.checkNotNull(transport);
                                    // A 461 becomes a TransportException only for method 10 whose
                                    // request Transport does not contain "TCP"; all other cases
                                    // give an RtspClientException.
                                    RtspClient.dispatchError(client,
                                            method == 10 && !transport.contains("TCP") ? new TransportException(message)
                                                    : new RtspClientException(message));
                                } else if (code == 301 || code == 302) {
                                    // Any state except -1 is reset to 0 before the new location is
                                    // tried.
                                    if (client.state != -1) {
                                        client.state = 0;
                                    }
                                    String location = responseHeaders.value("Location");
                                    if (location == null) {
                                        client.listener.onFailure("Redirection without new location.", null);
                                    } else {
                                        Uri uri = Uri.parse(location);
                                        // User info is removed from the stored URI and kept
                                        // separately, so the redirected OPTIONS request goes to
                                        // the URI without it.
                                        client.uri = RtspMessages.removeUserInfo(uri);
                                        client.userInfo = RtspMessages.parseUserInfo(uri);
                                        RtspClient.sender(client).sendOptions(RtspClient.getUri(client),
                                                client.sessionId);
                                    }
                                } else {
                                    RtspClient.dispatchError(client,
                                            new RtspClientException(
                                                    RtspMessages.toMethodString(method) + " " + code));
                                }
                            } catch (MalformedDataException | IllegalArgumentException e) {
                                // Parse failures in any branch above, including a bad status code
                                // or CSeq, reach the client as an RtspClientException.
                                RtspClient.dispatchError(client, new RtspClientException(e));
                            }
                        }
                    } else {
                        // A request from the server, answered with 405.
                        Matcher matcher = RtspMessages.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                        Checks.checkArgument(matcher.matches());
                        String methodText = matcher.group(1);
                        // The parsed method and URI are not kept; only their parse calls run on
                        // the request line.
                        RtspMessages.parseMethod(methodText);
                        String uriText = matcher.group(2);
                        Uri.parse(uriText);
                        int headerEnd = lines.indexOf("");
                        Checks.checkArgument(headerEnd > 0);
                        List headerLines = lines.subList(1, headerEnd);
                        ValueHolder builder = new ValueHolder(8);
                        builder.addAll(headerLines);
                        RtspHeaders headers = builder.build();
                        // The request body is joined but not used, since every server request gets
                        // the same reply.
                        new LineJoiner(RtspMessages.LINE_SEPARATOR).join(lines.subList(headerEnd + 1, lines.size()));
                        String cseqText = headers.value("CSeq");
                        // Unlike the response branch, CSeq is not checked for null here, so a
                        // missing header makes parseInt throw.
                        int cseq = Integer.parseInt(cseqText);
                        Triple messageState = client.messageState;
                        RtspClient owner = (RtspClient) messageState.third;
                        // Every server request is answered with 405, an empty body and headers
                        // built from its CSeq and the owner's user agent and session id.
                        Triple response = new Triple(405,
                                new ValueHolder(cseq, owner.userAgent, owner.sessionId).build(), "");
                        RtspHeaders responseHeaders = (RtspHeaders) response.second;
                        // The reply must echo a CSeq so the server can match it to its request.
                        Checks.checkArgument(responseHeaders.value("CSeq") != null);
                        FixedListBuilder out = new FixedListBuilder();
                        int code = response.first;
                        String reason;
                        // Maps the status code to its reason phrase; here the code is always 405,
                        // and an unlisted code throws IllegalArgumentException.
                        switch (code) {
                            case 200:
                                reason = "OK";
                                break;
                            case 461:
                                reason = "Unsupported Transport";
                                break;
                            case 500:
                                reason = "Internal Server Error";
                                break;
                            case 505:
                                reason = "RTSP Version Not Supported";
                                break;
                            case 301:
                                reason = "Move Permanently";
                                break;
                            case 302:
                                reason = "Move Temporarily";
                                break;
                            case 400:
                                reason = "Bad Request";
                                break;
                            case 401:
                                reason = "Unauthorized";
                                break;
                            case 404:
                                reason = "Not Found";
                                break;
                            case 405:
                                reason = "Method Not Allowed";
                                break;
                            case 454:
                                reason = "Session Not Found";
                                break;
                            case 455:
                                reason = "Method Not Valid In This State";
                                break;
                            case 456:
                                reason = "Header Field Not Valid";
                                break;
                            case 457:
                                reason = "Invalid Range";
                                break;
                            default:
                                throw new IllegalArgumentException();
                        }
                        // Builds the reply as the status line, one "name: value" line per header
                        // value, an empty line and the body.
                        out.add(TextUtil.format("%s %s %s", "RTSP/1.0", code, reason));
                        FixedMultimap allHeaders = responseHeaders.toMultimap();
                        Iterator iterator = allHeaders.keySet().iterator();
                        while (iterator.hasNext()) {
                            String name = (String) iterator.next();
                            FixedList headerValues = allHeaders.get(name);
                            for (int i = 0; i < headerValues.size(); i++) {
                                out.add(TextUtil.format("%s: %s", name, headerValues.get(i)));
                            }
                        }
                        out.add("");
                        out.add((String) response.third);
                        ArrayFixedList message = out.build();
                        owner.channel.send(message);
                        // Keeps the next sequence number above every CSeq seen; with first 5 and
                        // an incoming CSeq of 7 it becomes 8, while a CSeq of 2 leaves it at 5.
                        messageState.first = Math.max(messageState.first, cseq + 1);
                    }
                    return;
                }
                case 12: {
                    MessageWriter writer = (MessageWriter) this.target;
                    byte[] bytes = (byte[]) this.payload;
                    try {
                        writer.output.write(bytes);
                    } catch (Exception e) {
                        // Write failures are reported only while the channel is open, so errors
                        // caused by closing it are not passed on.
                        if (!writer.channel.closed) {
                            writer.channel.listener.onSendFailure(e);
                        }
                    }
                    return;
                }
                case 13: {
                    TaskSlot slot = (TaskSlot) this.target;
                    TaskState state = (TaskState) this.payload;
                    // onStart runs before the state is attached to the slot, and onChanged runs
                    // only after the assignment, so listeners see the new state.
                    state.onStart.run();
                    slot.state = state;
                    slot.onChanged.run();
                    return;
                }
                case 14:
                    this.releaseRequest();
                    return;
                case 15:
                    ((FontCallback) this.target).onFontLoaded((Typeface) this.payload);
                    return;
                case 16: {
                    ResultCallback action = ((TextHandler) this.target).result;
                    if (action != null) {
                        action.success((String) this.payload);
                    }
                    return;
                }
                case 17: {
                    ProgressivePeriod period = (ProgressivePeriod) this.target;
                    StreamHeaders metadataHeaders = period.metadataHeaders;
                    SeekIndex seekIndex = (SeekIndex) this.payload;
                    // When metadata headers exist, the period gets an unseekable index built with
                    // the sentinel value, though the duration below still comes from the given
                    // index.
                    period.seekIndex = metadataHeaders == null ? seekIndex
                            : new UnseekableIndex(-9223372036854775807L);
                    period.durationUs = seekIndex.getDurationUs();
                    // The period is treated as live only when its length is unknown and the index
                    // reports the sentinel duration; live sets dataType to 7, otherwise it is 1.
                    boolean live = !period.lengthKnown && seekIndex.getDurationUs() == -9223372036854775807L;
                    period.isLive = live;
                    period.dataType = live ? 7 : 1;
                    // A prepared period notifies its listener with the new duration and
                    // seekability; an unprepared one instead tries to finish preparing.
                    if (period.prepared) {
                        period.listener.onSourceInfoRefreshed(period.durationUs, seekIndex.isSeekable(), period.isLive);
                    } else {
                        period.maybeFinishPrepare();
                    }
                    return;
                }
                case 18: {
                    CaptureControl control = (CaptureControl) this.target;
                    // The timestamp is read when the job runs, not when it was created, and the
                    // resolver's future then completes the given completer.
                    long timestamp = control.currentTimestamp();
                    FutureUtil.propagate(FutureAdapter.getFuture(new TimestampResolver(timestamp, control)),
                            (Completer) this.payload);
                    return;
                }
                case 19: {
                    ResultDispatcher collector = (ResultDispatcher) this.target;
                    HashSet finished = new HashSet<>();
                    HashSet listeners = (HashSet) collector.listeners;
                    // Listeners that return true for this capture result are collected and removed
                    // after the loop, because removing from the HashSet while iterating it would
                    // throw ConcurrentModificationException.
                    for (ResultListener listener : (HashSet<ResultListener>) listeners) {
                        if (listener.onCaptureResult((TotalCaptureResult) this.payload)) {
                            finished.add(listener);
                        }
                    }
                    if (!finished.isEmpty()) {
                        listeners.removeAll(finished);
                    }
                    return;
                }
                case 20: {
                    StateUpdate data = (StateUpdate) this.payload;
                    ((StateObserver) this.target).onUpdate(data);
                    return;
                }
                case 21: {
                    Surface surface = (Surface) this.target;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) this.payload;
                    // The surface is released before the SurfaceTexture it was built on.
                    surface.release();
                    surfaceTexture.release();
                    return;
                }
                case 22:
                    this.replyState();
                    return;
                case 23:
                    this.deactivateUseCase();
                    return;
                default:
                    ((CaptureControl) this.target).submit((CaptureConfig) this.payload);
                    return;
            }
        } catch (Throwable thrown) {
            // rethrow never returns normally; the throw keyword only lets the compiler treat this
            // branch as ending the method.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from the tasks without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable, checked or not,
        // propagates as it is.
        throw (T) thrown;
    }
}
