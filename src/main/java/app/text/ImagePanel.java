/*
 * Draws the viewer's image stretched to the panel size at the viewer's offsets, and sends all
 * mouse input to one PanListener that updates the same viewer.
 */
package app.text;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	final ImageViewer viewer;
	private final double divider;

	public ImagePanel(ImageViewer viewer, double divider) {
		this.viewer = viewer;
		this.divider = divider;
		
		// The preferred size is the image size divided by divider, truncated. An 800x600 image
		// with divider 2 gives 400x300.
		final var width = (int) (viewer.getImage().getWidth() / divider);
		final var height = (int) (viewer.getImage().getHeight() / divider);
		this.setPreferredSize(new Dimension(width, height));
		
		final var panListener = new PanListener(this);
		
		this.addMouseMotionListener(panListener);
		this.addMouseListener(panListener);
		this.addMouseWheelListener(panListener);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		final var image = viewer.getImage();
		graphics.drawImage(image, viewer.getOffsetX(), viewer.getOffsetY(),
				this.getWidth(), this.getHeight(), null);
	}
}
