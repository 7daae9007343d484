package app.text;

import java.awt.Color;

/**
 * Colours of the drop shadow behind a ShadowTextPane: a clear background and a dark foreground
 * that sets off light text.
 */
public final class Palette {
    public static final Color shadowBackground = new Color(0, 0, 0, 0);
    public static final Color shadowForeground = new Color(20, 20, 20);

    private Palette() {
    }
}
