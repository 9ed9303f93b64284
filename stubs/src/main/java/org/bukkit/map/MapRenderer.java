// Stand-in for the Bukkit 1.0 API.
package org.bukkit.map;

import org.bukkit.entity.Player;

public abstract class MapRenderer {
	/** A contextual renderer draws for each player; the stand-in server always draws for each. */
	public MapRenderer(boolean contextual) {
	}

	public abstract void render(MapView map, MapCanvas canvas, Player player);
}
