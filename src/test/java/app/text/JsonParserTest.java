/*
 * Tests JsonParser on both kinds of input: the relaxed text syntax with its error messages, and
 * the binary NBT reader with its CompoundTag counts and its errors on short or unknown data.
 * document builds one root compound holding an entry of every tag type from 1 to 12.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class JsonParserTest {
    @Test
    void parsesText() {
        CompoundTag tag = JsonParser.parseNode(
                "{ a : 1, \"b\": 'it\\'s\\n\\u00e9\\x41', c:{x:1}, d:[1, \"2,3\", {y:2}], e:[ ] }");
        assertEquals("{a=1, b=it's\néA, c={x=1}, d=[1, 2,3, {y=2}], e=[]}", tag.toString());
    }

    @Test
    void textErrorsNameSourceAndPosition() {
        // Positions count from 1 at the offending character: 'a' with no opening brace at 1, 'b'
        // after a missing comma at 10, 'y' at 8, and '}' where a list should close at 10.
        assertSyntaxError("a:1}", 1);
        assertSyntaxError("{a:{x:1} b:2}", 10);
        assertSyntaxError("{a:'x' y}", 8);
        assertSyntaxError("{a:[{x:1}}", 10);
        assertThrows(IllegalArgumentException.class, () -> JsonParser.parseNode("{a:'\\q'}"));
        String badHex = assertThrows(IllegalArgumentException.class, () -> JsonParser.parseNode("{a:'\\xZ1'}")).getMessage();
        assertTrue(badHex.contains("Z"), badHex);
        String early = assertThrows(IllegalArgumentException.class, () -> JsonParser.parseNode("{a:1")).getMessage();
        // (?s) lets the message span lines; it must hold a 4 and end with 4, and the source here
        // is four characters long.
        assertTrue(early.matches("(?s).*4.*4"), early);
    }

    private static void assertSyntaxError(String source, int position) {
        String message = assertThrows(IllegalArgumentException.class, () -> JsonParser.parseNode(source)).getMessage();
        // A syntax message must quote the whole source and end with a space and the position.
        assertTrue(message.contains(source) && message.endsWith(" " + position), message);
    }

    @Test
    void readsBinaryDocument() throws IOException {
        CompoundTag tag = JsonParser.readDocument(new ByteArrayInputStream(document()));
        assertEquals("{b=-3, s=300, i=70000, l=1099511627776, f=1.5, d=2.25, ba=[1, 2], str=hé, list=[4, 5], "
                + "nested={x=y}, ia=[8], la=[10]}", tag.toString());
        // Thirteen keys: the twelve at the top level plus x inside nested.
        assertEquals(13, tag.describe());
        // keys: 25 characters; values: 1 + 2 + 4 + 8 + 4 + 8 + 2 + 2 + 8 + 2 + 4 + 8
        assertEquals(78, tag.getSize());
    }

    @Test
    void binaryErrors() throws IOException {
        byte[] document = document();
        // Dropping the last three bytes cuts into la's long, so DataInputStream runs out mid-read.
        assertThrows(EOFException.class,
                () -> JsonParser.readDocument(new ByteArrayInputStream(Arrays.copyOf(document, document.length - 3))));
        // A root compound named r whose first entry has type id 15; reading fails at that byte,
        // before the name k.
        byte[] unknown = {10, 0, 1, 'r', 15, 0, 1, 'k'};
        String message = assertThrows(IOException.class, () -> JsonParser.readDocument(new ByteArrayInputStream(unknown)))
                .getMessage();
        assertTrue(message.contains("15"), message);
    }

    private static byte[] document() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(10);
        out.writeUTF("root");
        entry(out, 1, "b").writeByte(-3);
        entry(out, 2, "s").writeShort(300);
        entry(out, 3, "i").writeInt(70000);
        entry(out, 4, "l").writeLong(1L << 40);
        entry(out, 5, "f").writeFloat(1.5F);
        entry(out, 6, "d").writeDouble(2.25);
        entry(out, 7, "ba").writeInt(2);
        out.write(new byte[] {1, 2});
        entry(out, 8, "str").writeUTF("hé");
        // A list of item type 3 (INT) with count 2, holding 4 and 5.
        entry(out, 9, "list").writeByte(3);
        out.writeInt(2);
        out.writeInt(4);
        out.writeInt(5);
        // nested holds one string entry x=y; the next zero byte ends nested, and the final one
        // ends the root.
        entry(entry(out, 10, "nested"), 8, "x").writeUTF("y");
        out.writeByte(0);
        entry(out, 11, "ia").writeInt(1);
        out.writeInt(8);
        entry(out, 12, "la").writeInt(1);
        out.writeLong(10);
        out.writeByte(0);
        return bytes.toByteArray();
    }

    /**
     * Writes an entry's type id and name and returns the stream, so the payload can be written
     * straight after.
     */
    private static DataOutputStream entry(DataOutputStream out, int type, String name) throws IOException {
        out.writeByte(type);
        out.writeUTF(name);
        return out;
    }
}
