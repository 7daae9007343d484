/*
 * Checks that BomAwareReader picks UTF-8, UTF-16BE or UTF-16LE from a leading byte-order mark and
 * strips the mark from the text. With no mark it reports UTF8.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BomAwareReaderTest {
    @Test
    void picksCharsetByMarkAndDropsIt() throws IOException {
        assertRead("UTF8", new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}, StandardCharsets.UTF_8);
        assertRead("UnicodeBigUnmarked", new byte[] {(byte) 0xFE, (byte) 0xFF}, StandardCharsets.UTF_16BE);
        assertRead("UnicodeLittleUnmarked", new byte[] {(byte) 0xFF, (byte) 0xFE}, StandardCharsets.UTF_16LE);
        // No mark gives the UTF8 default, and empty input reads as an empty string.
        assertRead("UTF8", new byte[0], StandardCharsets.UTF_8);
        assertEquals("", read(new BomAwareReader(new ByteArrayInputStream(new byte[0]))));
    }

    private static void assertRead(String encoding, byte[] mark, Charset charset) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(mark);
        // The é is encoded in the marked charset, so a wrong choice would garble it, and a mark
        // left in the text would break the match.
        bytes.write("{k:é}".getBytes(charset));
        BomAwareReader reader = new BomAwareReader(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals("{k:é}", read(reader));
        // getEncoding is checked after the whole text has been read.
        assertEquals(encoding, reader.getEncoding());
    }

    private static String read(BomAwareReader reader) throws IOException {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        return text.toString();
    }
}
