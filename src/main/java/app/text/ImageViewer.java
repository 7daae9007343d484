/*
 * Holds the image, the pan offsets and the optional callbacks for a window whose content is an
 * ImagePanel. The panel paints from this state, and its PanListener reads and writes it. The
 * constructor must store the image before it builds the panel, because the panel sizes itself from
 * the image; pack then fits the frame to that size. A TitleUpdater runs once at start and again on
 * each resize, zeroing the offsets and rewriting the title.
 */
package app.text;

import java.awt.image.BufferedImage;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.JFrame;

@Deprecated
public class ImageViewer extends JFrame {

    public static final int NONE = 0;

    private BufferedImage image;
    // Current drawing offset of the image inside the panel.
    private int offsetX;
    private int offsetY;
    // Offset at the start of the current drag.
    private int shiftX;
    private int shiftY;

    /**
     * Receives the image pixel coordinates of a click, which PanListener scales from panel
     * coordinates.
     */
    private BiConsumer<Integer, Integer> onClick;
    /**
     * When set, drags go to this callback as step-by-step panel points, and the built-in panning
     * is skipped.
     */
    private BiConsumer<MousePoint, MousePoint> onDrag;
    private Consumer<Integer> onScroll;

   
    public ImageViewer(BufferedImage image) {
        this(image, 1);
    }

    public ImageViewer(BufferedImage image, double divider) {
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        this.image = image;
        final var imagePanel = new ImagePanel(this, divider);
        this.setContentPane(imagePanel);
        this.pack();
        this.setLocationRelativeTo(null);

        final var titleUpdater = new
                TitleUpdater(this, imagePanel);
        this.addComponentListener(titleUpdater);
        // Called directly so the title is set before the window is shown; the event argument is
        // never read.
        titleUpdater.componentResized(null);

        this.setVisible(true);
    }

    /**
     * The offsets and the window size stay as they were; only a repaint is requested.
     */
    public void setImage(BufferedImage image) {
        this.image = image;
        repaint();
    }

    public void setOnClick(BiConsumer<Integer, Integer> onClick) {
        this.onClick = onClick;
    }

    public void setOnDrag(BiConsumer<MousePoint, MousePoint> onDrag) {
        this.onDrag = onDrag;
    }

    public void setOnScroll(Consumer<Integer> onScroll) {
        this.onScroll = onScroll;
    }

    public BufferedImage getImage() {
        return image;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getShiftX() {
        return shiftX;
    }

    public void setShiftX(int shiftX) {
        this.shiftX = shiftX;
    }

    public int getShiftY() {
        return shiftY;
    }

    public void setShiftY(int shiftY) {
        this.shiftY = shiftY;
    }

    public BiConsumer<Integer, Integer> getOnClick() {
        return onClick;
    }

    public BiConsumer<MousePoint, MousePoint> getOnDrag() {
        return onDrag;
    }

    public Consumer<Integer> getOnScroll() {
        return onScroll;
    }
}
