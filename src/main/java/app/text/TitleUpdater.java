/*
 * Resets the viewer's pan state and rebuilds its title from the panel and image sizes whenever the
 * frame it listens to is resized. The title is the width part, then a separator label, then the
 * height part. Its fixed text pieces come from decodeLabel, which works on pairs of long
 * constants.
 */
package app.text;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Arrays;

import javax.swing.JPanel;

public class TitleUpdater extends ComponentAdapter {
		private final ImageViewer viewer;
		private final JPanel panel;
		
		public TitleUpdater(ImageViewer viewer, JPanel panel) {
			this.viewer = viewer;
			this.panel = panel;
		}
		
		@Override
		public void componentResized(ComponentEvent e) {
			// Zeroing both the offsets and the shifts makes the next drag start from the unshifted
			// image position.
			viewer.setOffsetX(0);
			viewer.setOffsetY(0);
			viewer.setShiftX(0);
			viewer.setShiftY(0);
			
			var title = "";
			
			final var image = viewer.getImage();
			// An axis where the panel and image sizes match shows just the size. Otherwise it
			// shows the panel size, the image size and a rounded percentage; a 400 panel over an
			// 800 image gives 50.
			title += panel.getWidth() == image.getWidth() ? panel.getWidth() :
					decodeLabelA() + panel.getWidth() + decodeLabelB() + image.getWidth() +
					decodeLabelC() + Math.round(100.0 * panel.getWidth() / image.getWidth()) +
					decodeLabelD();
			
			title += decodeLabelE();
			
			title += panel.getHeight() == image.getHeight() ? panel.getHeight() :
					decodeLabelA() + panel.getHeight() + decodeLabelB() + image.getHeight() +
					decodeLabelC() + Math.round(100.0 * panel.getHeight() / image.getHeight()) +
					decodeLabelD();
			
			viewer.setTitle(title);
		}

		private static String decodeLabelA() {
			return decodeLabel(169857027990753936L, 169857027990753995L, 1);
		}

		private static String decodeLabelB() {
			return decodeLabel(-8570581285313985077L, -8570581285316072725L, 3);
		}
		
		private static String decodeLabelE() {
			return decodeLabel(-1651718320902329640L, -1651718320900222216L, 3);
		}
		
		private static String decodeLabelC() {
			return decodeLabel(-7140933737906651260L, -7140933737906661468L, 2);
		}
		
		private static String decodeLabelD() {
			return decodeLabel(-4406912471576157125L, -4406912471581078242L, 3);
		}
		
		private static String decodeLabel(long val, long decryptKey, int length) {
			byte[] x = longsToBytes(new long[] { val }, decryptKey);
			x = Arrays.copyOf(x, length);
			return new String(x, 0, x.length);
		}
		
		/**
		 * Byte j comes from bits j*8 upward of value XOR key, so the lowest byte is first.
		 * decodeLabel keeps the first length bytes and builds a String with the platform default
		 * charset.
		 */
		private static byte[] longsToBytes(long[] source, long decryptKey) {
			byte[] output = new byte[source.length * 8];

			for (var i = 0; i < source.length; i++) {
				for (var j = 0; j < 8; j++) {
					output[i * 8 + j] = (byte) (((source[i] ^ decryptKey) >> (j * 8)) & 0xFF);
				}
			}

			return output;
		}
	}
