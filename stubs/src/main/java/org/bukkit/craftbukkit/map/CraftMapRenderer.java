// Plain stand-in for Minecraft's own drawing of the terrain on a map, which is not rebuilt: one plain colour.
package org.bukkit.craftbukkit.map;

import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapRenderer extends MapRenderer {
	public CraftMapRenderer() {
		super(false);
	}

	public void render(MapView map, MapCanvas canvas, Player player) {
		byte color = MapPalette.matchColor(164, 168, 184);
		for (int x = 0; x < 128; x++)
			for (int y = 0; y < 128; y++) canvas.setPixel(x, y, color);
	}
}
