// Stands in for a Tika ExternalParser member that tika-core does not offer.
package org.apache.tika.parser.external;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Feeds an external parser's process. */
public class ExternalParser {
    public static void writeToProcess(Process process, InputStream stream) {
        try (OutputStream input = process.getOutputStream()) {
            stream.transferTo(input);
        } catch (IOException ignored) {
        }
    }
}
