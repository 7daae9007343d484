package app.text;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class ImagePanel extends JPanel {

	final ImageViewer viewer;
	private final double divider;

	public ImagePanel(ImageViewer viewer, double divider) {
		this.viewer = viewer;
		this.divider = divider;
		final var panel = this;
		
		// Preferred size is image size over divider, truncated: 1001 wide with divider 2 gives
		// 500.
		final var width = (int) (viewer.getImage().getWidth() / divider);
		final var height = (int) (viewer.getImage().getHeight() / divider);
		panel.setPreferredSize(new Dimension(width, height));
		
		final var panListener = new PanListener(panel);
		
		panel.addMouseMotionListener(panListener);
		panel.addMouseListener(panListener);
		panel.addMouseWheelListener(panListener);
	}

	@Override
	protected void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);
		final var g2d = (Graphics2D) graphics;
		final var image = viewer.getImage();
		final var imageWidth = image.getWidth();
		final var imageHeight = image.getHeight();
		final var panelWidth = this.getWidth();
		final var panelHeight = this.getHeight();
		// The image is scaled to fill the panel's current size, then shifted by the pan offset.
		g2d.drawImage(image, viewer.getOffsetX(), viewer.getOffsetY(),
				panelWidth, panelHeight, null);
	}
}
