package app.text;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import lombok.Setter;

/**
 * A class that creates a text pane with shadow effect.
 * <p>
 * This class extends JTextPane and provides functionality to create a text pane with a drop shadow effect.
 * Text, visibility and enabled state are passed on to the shadow.
 */
public final class ShadowTextPane extends JTextPane {
    public static int guard;
    @Setter
    private boolean centeredStyleApplied;
    @Setter
    private ShadowTextPane shadowLabel;

    /**
     * Adds this shadow text pane and its shadow, offset by 2 pixels, to the given component.
     *
     * @param component The component to which this shadow text pane will be added.
     */
    public void addTo(JComponent component) {
        addWithShadow(component, 2);
    }

    @Override
    public void setVisible(boolean aFlag) {
        super.setVisible(aFlag);
        if (shadowLabel != null) {
            shadowLabel.setVisible(aFlag);
        }
    }

    @Override
    public void setText(String t) {
        super.setText(t);
        // Text, visibility and enabled state reach the shadow only after createShadow has assigned
        // it; changes made earlier are covered by the copy in createShadow only for text.
        if (shadowLabel != null) {
            shadowLabel.setText(t);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (shadowLabel != null) {
            shadowLabel.setEnabled(enabled);
        }
    }

    /**
     * Creates a shadow effect for the text pane.
     *
     * @param shadowOffset The offset of the shadow effect from the original text pane.
     * @return A new ShadowTextPane instance with the shadow effect applied.
     */
    @SuppressWarnings("TypeMayBeWeakened")
    private ShadowTextPane createShadow(int shadowOffset) {
        // The shadow is a plain ShadowTextPane with no shadow of its own, so forwarding from it
        // stops after one level.
        shadowLabel = new ShadowTextPane();
        shadowLabel.setText(getText());
        shadowLabel.setContentType(getContentType());
        shadowLabel.setBackground(Palette.shadowBackground);

        StyledDocument doc = shadowLabel.getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();
        if (centeredStyleApplied) {
            // The shadow matches a pane styled by applyCenteredStyle before the shadow was created.
            StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        }
        StyleConstants.setFontFamily(center, getFont().getFamily());
        StyleConstants.setFontSize(center, getFont().getSize());
        StyleConstants.setForeground(center, Palette.shadowForeground);
        StyleConstants.setLineSpacing(center, 0.25f);
        // Attributes cover the whole document as it is at this moment; text set later through
        // setText is not restyled here.
        doc.setParagraphAttributes(0, doc.getLength(), center, true);

        // Copies the current bounds, so this pane must be sized and placed before addWithShadow;
        // later moves or resizes are not passed on to the shadow.
        shadowLabel.setBounds(getX() + shadowOffset, getY() + shadowOffset, getWidth(), getHeight());
        return shadowLabel;
    }

    /**
     * Adds this shadow text pane to the given component with a shadow effect.
     * <p>
     * This method adds the shadow text pane to the specified component along with its shadow.
     *
     * @param component The component to which this shadow text pane will be added.
     * @param offset    The offset of the shadow effect from the original text pane.
     */
    public void addWithShadow(JComponent component, int offset) {
        component.add(this);
        // The shadow is added after this pane; with the usual Swing painting order the later child
        // is drawn underneath, leaving this pane on top.
        component.add(createShadow(offset));
    }

    /**
     * Constructs a new non-editable, transparent instance of ShadowTextPane without highlighter.
     */
    public ShadowTextPane() {
        centeredStyleApplied = false;
        setEditable(false);
        setOpaque(false);
        setHighlighter(null);
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
    }

    public void applyCenteredStyle() {
        StyledDocument doc = getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();

        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        StyleConstants.setFontFamily(center, getFont().getFamily());
        StyleConstants.setFontSize(center, getFont().getSize());
        StyleConstants.setForeground(center, getForeground());
        StyleConstants.setLineSpacing(center, 0.25f);

        doc.setParagraphAttributes(0, doc.getLength(), center, true);
        // Only read by createShadow, so this must run before addWithShadow for the shadow to be
        // centered as well.
        centeredStyleApplied = true;
    }
}
