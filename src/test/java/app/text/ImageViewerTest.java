/*
 * Drives an ImageViewer over an 800x600 image at divider 2 with synthetic mouse events. It checks
 * the panel size and title, panning clamped at the edges, and then the click, wheel and drag
 * callbacks.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ImageViewerTest {
    @Test
    void panelScalesPansAndPassesMouseEvents() throws Exception {
        ImageViewer viewer = new ImageViewer(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), 2);
        try {
            // Lets the event queue settle after the window is created, before its panel is
            // inspected.
            new Robot().waitForIdle();
            ImagePanel panel = (ImagePanel) viewer.getContentPane();
            assertEquals(new Dimension(400, 300), panel.getPreferredSize());
            // The title must carry both the scaled 400x300 and the original 800x600 figures.
            for (String figure : new String[] {"400", "800", "300", "600"}) {
                assertTrue(viewer.getTitle().contains(figure), viewer.getTitle());
            }

            mouse(panel, MouseEvent.MOUSE_PRESSED, 200, 150);
            // The press at 200,150 and the drag to 150,130 move the offset by -50,-20.
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 150, 130);
            assertOffset(viewer, -50, -20);
            // Dragging far past the edges clamps the offset to -400..0 across and -300..0 down, as
            // this step and the next show.
            mouse(panel, MouseEvent.MOUSE_DRAGGED, -1000, 400);
            assertOffset(viewer, -400, 0);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, -1000, -1000);
            assertOffset(viewer, -400, -300);
            mouse(panel, MouseEvent.MOUSE_RELEASED, -1000, -1000);

            List<String> seen = new ArrayList<>();
            viewer.setOnClick((x, y) -> seen.add("click " + x + " " + y));
            viewer.setOnScroll(rotation -> seen.add("scroll " + rotation));
            viewer.setOnDrag((from, to) -> seen.add("drag " + from.x() + "," + from.y() + " " + to.x() + "," + to.y()));
            // The click at 200,150 is reported as 400,300, the panel point times the divider.
            mouse(panel, MouseEvent.MOUSE_CLICKED, 200, 150);
            // Wheel event with scroll amount 3 and rotation -1; the callback receives the rotation
            // -1.
            panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0, false,
                    MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
            // With onDrag set, each drag step reports its previous and current panel points
            // unscaled, and the offset stays where it was.
            mouse(panel, MouseEvent.MOUSE_PRESSED, 10, 10);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 15, 12);
            mouse(panel, MouseEvent.MOUSE_DRAGGED, 20, 20);
            assertEquals(List.of("click 400 300", "scroll -1", "drag 10,10 15,12", "drag 15,12 20,20"), seen);
            assertOffset(viewer, -400, -300);
        } finally {
            // Disposed in finally so the window closes even when an assertion fails.
            viewer.dispose();
        }
    }

    private static void mouse(ImagePanel panel, int id, int x, int y) {
        panel.dispatchEvent(new MouseEvent(panel, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private static void assertOffset(ImageViewer viewer, int x, int y) {
        assertEquals(x, viewer.getOffsetX());
        assertEquals(y, viewer.getOffsetY());
    }
}
