import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;

import javax.imageio.ImageIO;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

/**
 * Renders a 128x128 map centred on the player's block, filling every block of a slime chunk with a
 * tiled 16x16 icon and leaving other blocks white or transparent.
 */
public class MapSlimes extends UtiliMap {
	// Cache this.
	private BufferedImage slimeface;
	private PixelGrabber grabber;
	
	// And this.
	private int[] slimepixels = new int[256];
	
	public MapSlimes(String[] arguments) {
		// Create a set from args.
		HashSet<String> args = new HashSet<String>();
		for (String arg : arguments) {
			args.add(arg);
		}

		// Check if the "overlay" switch is specified.
		overlay = args.contains("overlay");
		
		// If the icon cannot be read or grabbed, the error is swallowed and slimepixels keeps its
		// zeroed initial contents.
		try {
			// Open the slimeface image.
			slimeface = ImageIO.read(getClass().getResourceAsStream("slime-icon.png"));
			
			// Grab the pixels.
			grabber = new PixelGrabber(slimeface, 0, 0, 16, 16, slimepixels, 0, 16);
			try {
				grabber.grabPixels();
			} catch (InterruptedException e) {
			}
		} catch (IOException e) {
		}
	}
	
	public void render(MapView map, MapCanvas canvas, Player player) {
		// Get player's location.
		int centerX = player.getLocation().getBlockX();
		int centerZ = player.getLocation().getBlockZ();
		
		for (int x = 0; x < 128; x++) {
			for (int z = 0; z < 128; z++) {
				// Calculate slimeness.
				// The chunk coordiantes are based on where the 'top-left' block would be.
				int xPosition = (int) Math.floor((centerX - 64 + x) / 16.0);
				int zPosition = (int) Math.floor((centerZ - 64 + z) / 16.0);
				// A fresh Random per pixel, seeded only from the world seed and chunk coordinates,
				// gives every pixel of one chunk the same answer.
				Random rnd = new Random(
					player.getWorld().getSeed()
					+ xPosition * xPosition * 4987142
					+ xPosition * 5947611
					+ zPosition * zPosition * 4392871L
					+ zPosition * 389711
					^ 0x3ad8025fL);
				
				// If nextInt is 0, this it a chunk with slimes.
				if (rnd.nextInt(10) == 0) {
					// Take a color from the slime icon.
					int pixel = slimepixels[((z + (centerZ & 0x0f)) % 16) * 16 + ((x + (centerX & 0x0f)) % 16)];
					byte color = MapPalette.matchColor((pixel >> 16) & 0xff, (pixel >> 8) & 0xff, (pixel >> 0) & 0xff);
					
					// And apply it to the map image.
					canvas.setPixel(x, z, color);
					
				// If not, leave it transparent in overlay mode, otherwise make it white.
				} else if (overlay) {
					// Leave the pixel transparent so the underlying map shows through.
					canvas.setPixel(x, z, (byte) -1);
				} else {
					// Keep the color white.
					canvas.setPixel(x, z, MapPalette.matchColor(255, 255, 255));
				}
			}
		}
		
		// Draw a marker pointing to center.
		byte cursorColor = MapPalette.matchColor(0, 0, 0);
		// The cross is drawn after the grid so it stays on top.
		canvas.setPixel(63, 64, cursorColor);
		canvas.setPixel(64, 64, cursorColor);
		canvas.setPixel(65, 64, cursorColor);
		canvas.setPixel(64, 63, cursorColor);
		canvas.setPixel(64, 65, cursorColor);
	}
}
