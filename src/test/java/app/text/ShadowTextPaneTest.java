/*
 * Checks that addTo puts a ShadowTextPane and a copy of it offset by 2,2 into a panel, and that
 * the copy keeps following the pane's text, visibility and enabled state.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

class ShadowTextPaneTest {
    @Test
    void shadowFollowsPane() {
        JPanel panel = new JPanel(null);
        ShadowTextPane pane = new ShadowTextPane();
        pane.setText("caption");
        pane.setBounds(10, 20, 100, 30);
        // The style is applied before addTo so that the shadow picks up the centered alignment.
        pane.applyCenteredStyle();
        pane.addTo(panel);

        assertEquals(2, panel.getComponentCount());
        // The pane sits at index 0, so Swing paints it over the shadow.
        assertSame(pane, panel.getComponent(0));
        ShadowTextPane shadow = (ShadowTextPane) panel.getComponent(1);
        // The shadow has the same size and is moved 2 right and 2 down.
        assertEquals(new Rectangle(12, 22, 100, 30), shadow.getBounds());
        assertEquals("caption", shadow.getText());
        assertEquals(StyleConstants.ALIGN_CENTER, alignment(shadow));

        // Changes made after addTo reach the shadow too.
        pane.setText("other");
        pane.setVisible(false);
        pane.setEnabled(false);
        assertEquals("other", shadow.getText());
        assertFalse(shadow.isVisible());
        assertFalse(shadow.isEnabled());

        ShadowTextPane plain = new ShadowTextPane();
        plain.setText("plain");
        plain.addTo(panel);
        // Index 3 is plain's shadow; without applyCenteredStyle it stays left-aligned.
        assertEquals(StyleConstants.ALIGN_LEFT, alignment((ShadowTextPane) panel.getComponent(3)));
    }

    private static int alignment(ShadowTextPane pane) {
        return StyleConstants.getAlignment(pane.getStyledDocument().getParagraphElement(0).getAttributes());
    }
}
