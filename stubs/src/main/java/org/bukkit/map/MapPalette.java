// Stand-in for the Bukkit 1.0 API.
package org.bukkit.map;

import java.awt.Color;

public final class MapPalette {
	/** Minecraft 1.0's map palette: base colour b gives indices 4b to 4b+3; base 0 is transparent. */
	private static final int[] BASES = { 0, 0, 0, 127, 178, 56, 247, 233, 163, 167, 167, 167, 255, 0, 0, 160, 160, 255,
			167, 167, 167, 0, 124, 0, 255, 255, 255, 164, 168, 184, 183, 106, 47, 112, 112, 112, 64, 64, 255, 104, 83, 50 };
	private static final int[] SHADES = { 180, 220, 255, 135 };
	private static final Color[] COLORS = new Color[BASES.length / 3 * 4];

	static {
		for (int i = 0; i < COLORS.length; i++) {
			int b = i / 4 * 3, s = SHADES[i % 4];
			COLORS[i] = new Color(BASES[b] * s / 255, BASES[b + 1] * s / 255, BASES[b + 2] * s / 255, i < 4 ? 0 : 255);
		}
	}

	private MapPalette() {
	}

	public static Color getColor(byte index) {
		return COLORS[index];
	}

	/** The index of the nearest opaque palette colour. */
	public static byte matchColor(int r, int g, int b) {
		int best = 4, bestDistance = Integer.MAX_VALUE;
		for (int i = 4; i < COLORS.length; i++) {
			Color c = COLORS[i];
			int dr = c.getRed() - r, dg = c.getGreen() - g, db = c.getBlue() - b;
			// Unweighted distance; Bukkit weighs the channels, so close matches can differ.
			int distance = dr * dr + dg * dg + db * db;
			if (distance < bestDistance) {
				best = i;
				bestDistance = distance;
			}
		}
		return (byte) best;
	}
}
