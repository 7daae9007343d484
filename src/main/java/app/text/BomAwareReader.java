package app.text;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Automatically detect encoding by providing correct byte order mark (BOM).
 * Supported UTF8, UTF16be, UTF16le encoding; without a BOM UTF8 is used.
 */
public class BomAwareReader extends Reader {
    private static final Charset utf8 = StandardCharsets.UTF_8;
    private static final Charset utf16Le = StandardCharsets.UTF_16LE;
    private static final Charset utf16Be = StandardCharsets.UTF_16BE;
    private static final int bomLength = 3;
    public static int guard;
    public InputStreamReader decodedReader;
    public PushbackInputStream pushbackStream;

    @Override
    public void close() throws IOException {
        // Closing before any read still runs detection, which reads from the stream to build the
        // reader that is then closed.
        detectEncoding();
        decodedReader.close();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        detectEncoding();
        return decodedReader.read(cbuf, off, len);
    }

    /**
     * Provide stream; the encoding is detected on the first read.
     *
     * @param in Stream to be read.
     */
    public BomAwareReader(InputStream in) {
        decodedReader = null;
        pushbackStream = new PushbackInputStream(in, bomLength);
    }

    /**
     * Extract encoding from InputStreamReader.
     *
     * @return Encoding of the reader; the encoding must already have been detected.
     */
    public String getEncoding() {
        return decodedReader.getEncoding();
    }

    /**
     * Detect encoding by BOM.
     *
     * @throws IOException Reading the stream failed.
     */
    protected void detectEncoding() throws IOException {
        // Detection runs once; later calls reuse the reader built on the first call.
        if (decodedReader != null) {
            return;
        }
        // The first read may return fewer than three bytes or -1 at end of stream; unfilled slots
        // stay zero, so a short or empty stream falls through to UTF-8 with nothing pushed back.
        byte[] bom = new byte[bomLength];
        int bytesCount = pushbackStream.read(bom, 0, bom.length);
        Charset charset;
        int unreadSize;

        if (bom[0] == (byte) 0xEF && bom[1] == (byte) 0xBB && bom[2] == (byte) 0xBF) {
            // UTF8 BOM
            charset = utf8;
            unreadSize = bytesCount - bomLength;
        } else if (bom[0] == (byte) 0xFE && bom[1] == (byte) 0xFF) {
            // UTF16be BOM
            charset = utf16Be;
            unreadSize = bytesCount - 2;
        } else if (bom[0] == (byte) 0xFF && bom[1] == (byte) 0xFE) {
            // UTF16le BOM
            charset = utf16Le;
            unreadSize = bytesCount - 2;
        } else {
            // No BOM: push back everything that was read.
            charset = utf8;
            unreadSize = bytesCount;
        }

        if (unreadSize > 0) {
            // Pushes back only the bytes after the BOM, so the decoder never sees the mark.
            // Example: a UTF-16 BOM with 3 bytes read leaves unreadSize 1, unreading bom[2].
            pushbackStream.unread(bom, (bytesCount - unreadSize), unreadSize);
        }

        // Only unmappable characters are set to REPORT; malformed input keeps the decoder's
        // default action.
        CharsetDecoder decoder = charset.newDecoder().onUnmappableCharacter(CodingErrorAction.REPORT);
        decodedReader = new InputStreamReader(pushbackStream, decoder);
    }
}
