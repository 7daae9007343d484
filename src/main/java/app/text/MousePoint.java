package app.text;

/**
 * A mouse position in panel coordinates, as handed to ImageViewer's onDrag callback.
 */
public record MousePoint(int x, int y) {
}
