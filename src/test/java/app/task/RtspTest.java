package app.task;

import static app.task.Results.await;
import static org.junit.Assert.*;

import android.net.Uri;

import androidx.datastore.preferences.protobuf.RtspClientException;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import collect.FixedList;
import collect.FixedMultimap;
import rtsp.MessageWriter;
import rtsp.RtspClient;
import rtsp.RtspRequest;
import rtsp.SessionTiming;
import rtsp.TransportException;
import support.ValueHolder;

@RunWith(RobolectricTestRunner.class)
public class RtspTest {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Results failures = new Results();
    private RtspClient client = client("rtsp://user:pass@host/stream");

    private RtspClient client(String uri) {
        return new RtspClient((message, error) -> failures.addAll(Arrays.asList(message, error)), "ua",
                Uri.parse(uri), output);
    }

    private void receive(String... lines) {
        new TaskRunnable(client.channel.listener, 11, FixedList.copyOf(Arrays.asList(lines))).run();
    }

    private void pend(int cseq, int method, String... headers) {
        RtspClient.pendingRequests(client).put(cseq,
                new RtspRequest(client.uri, method, new ValueHolder(4).addAll(Arrays.asList(headers)).build()));
    }

    private String written(int messages) throws InterruptedException {
        await(() -> output.toString().split("\r\n\r\n", -1).length > messages);
        return output.toString();
    }

    @Test
    public void followsTheServersResponses() throws Exception {
        RtspClient.sender(client).sendOptions(client.uri, null);
        assertEquals("OPTIONS rtsp://host/stream RTSP/1.0\r\nCSeq: 0\r\nUser-Agent: ua\r\n\r\n", written(1));
        receive("RTSP/1.0 200 OK", "CSeq: 0", "Public: OPTIONS, DESCRIBE, SETUP, PLAY", "", "");
        assertTrue(written(2).endsWith("DESCRIBE rtsp://host/stream RTSP/1.0\r\nCSeq: 1\r\nUser-Agent: ua\r\n\r\n"));
        receive("RTSP/1.0 200 OK", "CSeq: 1", "", "v=0", "m=video 0 RTP/AVP 96");
        assertEquals(Arrays.asList("video 0 RTP/AVP 96"), ((FixedMultimap) client.sessionDescription).get("m"));
        pend(2, 10, "Transport: RTP/AVP/TCP");
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Session: 12345678;timeout=30", "Transport: RTP/AVP/TCP", "", "");
        assertEquals(Arrays.asList("12345678", 1), Arrays.asList(client.sessionId, client.state));
        pend(3, 6);
        receive("RTSP/1.0 200 OK", "CSeq: 3", "Range: npt=0.000-10.5",
                "RTP-Info: url=rtsp://host/stream/a;seq=45102;rtptime=1, url=b;seq=7;rtptime=2", "", "");
        assertEquals(10500, client.playResponse.timing.endMs);
        assertEquals(45102, client.playResponse.trackTimings.get(0).sequenceNumber);
        assertEquals("rtsp://host/stream/b", client.playResponse.trackTimings.get(1).uri.toString());
        assertEquals(2, client.state);
        pend(4, 5);
        receive("RTSP/1.0 200 OK", "CSeq: 4", "", "");
        assertEquals(1, client.state);
    }

    @Test
    public void reportsResponsesThatLackWhatTheyNeed() {
        pend(1, 4);
        receive("RTSP/1.0 200 OK", "CSeq: 1", "Public: OPTIONS, SETUP", "", "");
        assertEquals(2, failures.size());
        pend(2, 10, "Transport: RTP/AVP/TCP");
        receive("RTSP/1.0 200 OK", "CSeq: 2", "Transport: RTP/AVP/TCP", "", "");
        assertTrue(failures.get(3) instanceof RtspClientException);
        pend(3, 6);
        receive("RTSP/1.0 200 OK", "CSeq: 3", "RTP-Info: url=a;seq=x", "", "");
        assertTrue(client.playResponse.trackTimings.isEmpty());
        assertSame(SessionTiming.DEFAULT_TIMING, client.playResponse.timing);
        assertEquals(4, failures.size());
    }

    @Test
    public void answersAServerRequestWith405() throws Exception {
        client.sessionId = "12345678";
        receive("GET_PARAMETER rtsp://host/stream RTSP/1.0", "CSeq: 7", "", "");
        assertEquals("RTSP/1.0 405 Method Not Allowed\r\nCSeq: 7\r\nUser-Agent: ua\r\nSession: 12345678\r\n\r\n",
                written(1));
        assertEquals(8, client.messageState.first);
    }

    @Test
    public void writesAndReportsAFailedWrite() throws Exception {
        new TaskRunnable(new MessageWriter(client.channel, output), new byte[] {'A'}, null).run();
        assertEquals("A", output.toString());
        OutputStream closed = OutputStream.nullOutputStream();
        closed.close();
        new TaskRunnable(new MessageWriter(client.channel, closed), new byte[] {1}, null).run();
        assertEquals(2, failures.size());
    }

    @Test
    public void authenticatesOnceWithDigest() throws Exception {
        RtspClient.sender(client).sendOptions(client.uri, null);
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "", "");
        assertTrue(written(2).contains("CSeq: 1\r\nUser-Agent: ua\r\nAuthorization: Digest username=\"user\""));
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 1", "WWW-Authenticate: Basic realm=\"r\"", "", "");
        client = client("rtsp://host/stream");
        pend(0, 4);
        receive("RTSP/1.0 401 Unauthorized", "CSeq: 0", "WWW-Authenticate: Basic realm=\"r\"", "", "");
        assertEquals(Arrays.asList("OPTIONS 401", "OPTIONS 401"), Arrays.asList(failures.get(0), failures.get(2)));
        assertEquals(4, failures.size());
    }

    @Test
    public void reportsUnsupportedTransports() {
        pend(1, 10, "Transport: RTP/AVP;unicast");
        pend(2, 10, "Transport: RTP/AVP/TCP");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 1", "", "");
        receive("RTSP/1.0 461 Unsupported Transport", "CSeq: 2", "", "");
        assertTrue(failures.get(1) instanceof TransportException);
        assertFalse(failures.get(3) instanceof TransportException);
        assertEquals("SETUP 461", failures.get(2));
    }

    @Test
    public void followsRedirects() throws Exception {
        client.state = 2;
        pend(1, 4);
        receive("RTSP/1.0 301 Moved", "CSeq: 1", "Location: rtsp://u:p@other/x", "", "");
        assertEquals(Arrays.asList(0, "u", "p"), Arrays.asList(client.state, client.userInfo.first, client.userInfo.second));
        assertTrue(written(1).startsWith("OPTIONS rtsp://other/x RTSP/1.0\r\nCSeq: 0\r\n"));
        client.state = -1;
        pend(2, 4);
        receive("RTSP/1.0 302 Found", "CSeq: 2", "", "");
        assertEquals(Arrays.asList("Redirection without new location.", null), failures);
        assertEquals(-1, client.state);
    }

    @Test
    public void ignoresUnknownAndRepeatedCSeqs() {
        pend(2, 5);
        receive("RTSP/1.0 200 OK", "CSeq: 9", "", "");
        assertEquals(-1, client.state);
        receive("RTSP/1.0 200 OK", "CSeq: 2", "", "");
        client.state = 2;
        receive("RTSP/1.0 200 OK", "CSeq: 2", "", "");
        assertEquals(2, client.state);
        assertTrue(failures.isEmpty());
    }
}
