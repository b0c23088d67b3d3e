/*
 * Holds a parsed WWW-Authenticate challenge and builds the Authorization value for a request.
 * Scheme 1 gives Basic with base64 of user:password; any other scheme is answered as Digest, which
 * MD5-hashes the credentials, method and URI together with the server's nonce.
 */
package rtsp;

import android.net.Uri;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import common.TextUtil;
import tuples.Pair;

/** A server's authentication challenge; scheme 1 is Basic, 2 Digest. */
public final class AuthInfo {
    public final int scheme;
    public final String realm;
    public final String nonce;
    public final String opaque;

    public AuthInfo(int scheme, String realm, String nonce, String opaque) {
        this.scheme = scheme;
        this.realm = realm;
        this.nonce = nonce;
        this.opaque = opaque;
    }

    /** Digest follows RFC 2617 without qop. */
    public String authorization(Pair userInfo, int method, Uri uri) {
        // userInfo is a Pair of user name and password, as RtspMessages.parseUserInfo builds it.
        String user = (String) userInfo.first;
        String password = (String) userInfo.second;
        if (scheme == 1) {
            return "Basic " + Base64.getEncoder().encodeToString(
                    (user + ":" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Digest chain: hash1 = MD5(user:realm:password), hash2 = MD5(method:uri), response =
        // MD5(hash1:nonce:hash2); for method 2 the method part is the text DESCRIBE.
        String hash1 = md5(user + ":" + realm + ":" + password);
        String hash2 = md5(RtspMessages.toMethodString(method) + ":" + uri);
        String response = md5(hash1 + ":" + nonce + ":" + hash2);
        String value = TextUtil.format("Digest username=\"%s\", realm=\"%s\", nonce=\"%s\", uri=\"%s\", response=\"%s\"",
                user, realm, nonce, uri, response);
        // opaque is echoed back only when the challenge carried one.
        return opaque == null ? value : value + ", opaque=\"" + opaque + "\"";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as unsigned, and %032x pads with leading zeros, so a
            // digest that starts with a zero byte still gives 32 hex digits.
            return TextUtil.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
