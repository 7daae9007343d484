/*
 * End-to-end test that runs the imported main entry point on a temporary text file and on a
 * hand-built .dat file, capturing standard output and checking the printed encoding and tag text.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.welvizo.launcher.MainWrapper;

class LauncherTest {
    @TempDir
    Path dir;

    @Test
    void printsTextAndNbtFiles() throws IOException {
        // Files.writeString writes UTF-8 without a byte-order mark, so the first printed line is
        // expected to be UTF8.
        Path text = Files.writeString(dir.resolve("sample.txt"), "{a:1, b:[x, {c:2}]}");
        String[] lines = run(text).split("\\R");
        assertEquals("UTF8", lines[0]);
        assertTrue(lines[lines.length - 1].endsWith("{a=1, b=[x, {c=2}]}"));

        Path nbt = dir.resolve("level.dat");
        // Bytes: compound id 10 named root, int id 3 n=5, string id 8 s=x, then END 0; the printed
        // tag leaves out the root name.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(nbt.toFile()))) {
            out.writeByte(10);
            out.writeUTF("root");
            out.writeByte(3);
            out.writeUTF("n");
            out.writeInt(5);
            out.writeByte(8);
            out.writeUTF("s");
            out.writeUTF("x");
            out.writeByte(0);
        }
        assertEquals("{n=5, s=x}", run(nbt).strip());
    }

    private static String run(Path file) {
        PrintStream stdout = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        // Output is captured as UTF-8, and System.out is restored in finally even if main throws.
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try {
            MainWrapper.main(new String[] {file.toString()});
        } finally {
            System.setOut(stdout);
        }
        return captured.toString(StandardCharsets.UTF_8);
    }
}
