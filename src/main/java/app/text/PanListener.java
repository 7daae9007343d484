/*
 * Turns mouse input on an ImagePanel into viewer actions. Clicks and wheel turns go to the
 * viewer's callbacks when those are set, and drags either go to the drag callback or pan the
 * image. Panning depends on press, drag and release arriving in that order. Press records the
 * anchor, drag sets the offset from the saved shift plus the movement, and release stores the
 * offset as the next shift.
 */
package app.text;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class PanListener extends MouseAdapter {

	private int previousX;
	private int previousY;
	private int anchorX;
	private int anchorY;

	private final ImagePanel imagePanel;

	public PanListener(ImagePanel imagePanel) {
		this.imagePanel = imagePanel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (imagePanel.viewer.getOnClick() != null) {
			// Scales panel coordinates to image pixels by proportion. With a 400-pixel-wide panel
			// over an 800-pixel image, x=100 becomes 200.
			final var mouseX = e.getX() / ((double) imagePanel.getWidth()) *
					imagePanel.viewer.getImage().getWidth();
			final var mouseY = e.getY() / ((double) imagePanel.getHeight()) *
					imagePanel.viewer.getImage().getHeight();
			imagePanel.viewer.getOnClick().accept((int) mouseX, (int) mouseY);
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		previousX = e.getX();
		previousY = e.getY();
		anchorX = e.getX();
		anchorY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (imagePanel.viewer.getOnDrag() != null) {
			// previousX/previousY move forward after each call, so every callback gets only the
			// step since the previous drag event.
			final var fromPoint = new MousePoint(previousX, previousY);
			final var toPoint = new MousePoint(e.getX(), e.getY());
			imagePanel.viewer.getOnDrag().accept(fromPoint, toPoint);
			previousX = e.getX();
			previousY = e.getY();
			
		} else {
			// New offset is the offset at drag start plus the mouse movement since
			// anchorX/anchorY.
			imagePanel.viewer.setOffsetX(imagePanel.viewer.getShiftX() + (e.getX() - anchorX));
			imagePanel.viewer.setOffsetY(imagePanel.viewer.getShiftY() + (e.getY() - anchorY));
			
			// Each offset is clamped between -(image size - panel size) and 0. An 800-wide image
			// in a 500-wide panel allows offsets from -300 to 0.
			var minX = 0;
			var minY = 0;
			
			if (imagePanel.viewer.getOffsetX() > 0) {
				imagePanel.viewer.setOffsetX(0);	
				// On clamping, the anchor moves to the mouse and the shift to the clamped offset.
				// Turning back then pans at once instead of first working off the overshoot.
				anchorX = e.getX();
				imagePanel.viewer.setShiftX(imagePanel.viewer.getOffsetX());
			} else {
				minX -= imagePanel.viewer.getImage().getWidth() - imagePanel.getWidth();
				
				if (imagePanel.viewer.getOffsetX() < minX) {
					imagePanel.viewer.setOffsetX(minX);
					anchorX = e.getX();
					imagePanel.viewer.setShiftX(imagePanel.viewer.getOffsetX());
				}
			}
			
			if (imagePanel.viewer.getOffsetY() > 0) {
				imagePanel.viewer.setOffsetY(0);
				anchorY = e.getY();
				imagePanel.viewer.setShiftY(imagePanel.viewer.getOffsetY());
				imagePanel.repaint();
				// Each path in this branch ends in a repaint; the early returns only skip the rest
				// of the Y check.
				return;
			}
			
			minY -= imagePanel.viewer.getImage().getHeight() - imagePanel.getHeight();
			
			if (imagePanel.viewer.getOffsetY() < minY) {
				imagePanel.viewer.setOffsetY(minY);
				anchorY = e.getY();
				imagePanel.viewer.setShiftY(imagePanel.viewer.getOffsetY());
				imagePanel.repaint();
				return;
			}
			
			imagePanel.repaint();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		imagePanel.viewer.setShiftX(imagePanel.viewer.getOffsetX());
		imagePanel.viewer.setShiftY(imagePanel.viewer.getOffsetY());
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		if (imagePanel.viewer.getOnScroll() != null) {
			imagePanel.viewer.getOnScroll().accept(e.getWheelRotation());
		}
	}
}
