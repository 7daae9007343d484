/*
 * Command-line entry point that picks a display by trying the file first as an image, then by its
 * .dat or .nbt suffix, then as text. Images go to show, which builds an ImageViewer that prints
 * clicks and wheel rotations and lays the file name over it as a centered shadowed caption. Binary
 * documents are read with JsonParser.readDocument and printed. Text is decoded through
 * BomAwareReader, its detected encoding printed, and then handed to JsonParser.parseNode. Read and
 * argument failures end the process with status 1.
 */
package app;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import app.text.BomAwareReader;
import app.text.ImageViewer;
import app.text.JsonParser;
import app.text.ShadowTextPane;

/**
 * Opens FILE by its kind: an image in an ImageViewer, a .dat or .nbt file as a binary NBT document,
 * anything else as key/value text.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("Usage: java -jar program.jar FILE [DIVIDER]");
            System.exit(1);
        }
        try {
            File file = new File(args[0]);
            String name = file.getName();
            // ImageIO.read gives null when no installed reader recognises the file, which is what
            // sends other files to the later branches.
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                // The divider defaults to 1; a non-numeric one throws NumberFormatException, an
                // IllegalArgumentException, so it is reported below.
                show(image, name, args.length > 1 ? Double.parseDouble(args[1]) : 1);
            } else if (name.endsWith(".dat") || name.endsWith(".nbt")) {
                JsonParser.logTiming = true;
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    System.out.println(JsonParser.readDocument(in));
                }
            } else {
                StringWriter text = new StringWriter();
                try (BomAwareReader reader = new BomAwareReader(new FileInputStream(file))) {
                    reader.transferTo(text);
                    // The encoding is printed only after the whole text has been transferred, so
                    // it comes before the parse output.
                    System.out.println(reader.getEncoding());
                }
                JsonParser.parseNode(text.toString());
            }
        } catch (IOException | IllegalArgumentException e) {
            // getMessage can be null, so the exception's own text stands in.
            System.err.println(Objects.requireNonNullElse(e.getMessage(), e.toString()));
            System.exit(1);
        }
    }

    private static void show(BufferedImage image, String caption, double divider) {
        ImageViewer viewer = new ImageViewer(image, divider);
        viewer.setOnClick((x, y) -> System.out.println(x + " " + y));
        viewer.setOnScroll(System.out::println);

        JComponent panel = (JComponent) viewer.getContentPane();
        ShadowTextPane label = new ShadowTextPane();
        label.setText(caption);
        label.setForeground(Color.WHITE);
        // Bounds and the centered style are set before addTo, because the shadow copies them when
        // it is added; the null layout keeps these bounds in place.
        label.setBounds(0, 8, panel.getWidth(), 30);
        label.applyCenteredStyle();
        panel.setLayout(null);
        label.addTo(panel);
        panel.repaint();
    }
}
