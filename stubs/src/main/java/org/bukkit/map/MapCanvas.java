// Stand-in for the Bukkit 1.0 API.
package org.bukkit.map;

public interface MapCanvas {
	void setPixel(int x, int y, byte color);
}
