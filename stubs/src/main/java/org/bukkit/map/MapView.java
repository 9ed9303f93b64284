// Stand-in for the Bukkit 1.0 API.
package org.bukkit.map;

import java.util.List;

import org.bukkit.World;

public interface MapView {
	enum Scale {
		CLOSEST, CLOSE, NORMAL, FAR, FARTHEST;

		public static Scale valueOf(byte value) {
			return value >= 0 && value < values().length ? values()[value] : null;
		}

		public byte getValue() {
			return (byte) ordinal();
		}
	}

	Scale getScale();

	void setScale(Scale scale);

	int getCenterX();

	int getCenterZ();

	void setCenterX(int x);

	void setCenterZ(int z);

	World getWorld();

	void setWorld(World world);

	List<MapRenderer> getRenderers();

	void addRenderer(MapRenderer renderer);

	boolean removeRenderer(MapRenderer renderer);
}
