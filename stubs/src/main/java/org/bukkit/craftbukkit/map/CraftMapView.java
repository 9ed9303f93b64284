// Plain stand-in for a map of the Minecraft server: it keeps each player's last picture.
package org.bukkit.craftbukkit.map;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

public class CraftMapView implements MapView {
	public final short id;
	public final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final List<MapRenderer> renderers = new ArrayList<MapRenderer>();
	private Scale scale = Scale.FAR;
	private int centerX, centerZ;
	private World world;

	public CraftMapView(short id, World world, Location center) {
		this.id = id;
		this.world = world;
		centerX = center.getBlockX();
		centerZ = center.getBlockZ();
		renderers.add(new CraftMapRenderer());
	}

	/** Each renderer draws on a fresh canvas; its pixels of 0 or more replace the picture's. */
	public void render(Player player) {
		byte[] picture = new byte[128 * 128];
		for (MapRenderer renderer : renderers) {
			// Nothing a renderer drew last time is kept, unlike CraftBukkit, which reuses each
			// renderer's canvas per player.
			byte[] canvas = new byte[picture.length];
			Arrays.fill(canvas, (byte) -1);
			// Coordinates are not checked here: x 128 at row 0 lands in row 1, and y 128 throws;
			// Bukkit's canvas ignores pixels off the map.
			renderer.render(this, (x, y, color) -> canvas[y * 128 + x] = color, player);
			for (int i = 0; i < picture.length; i++) if (canvas[i] >= 0) picture[i] = canvas[i];
		}
		pictures.put(player.getName(), picture);
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	public int getCenterX() {
		return centerX;
	}

	public int getCenterZ() {
		return centerZ;
	}

	public void setCenterX(int x) {
		centerX = x;
	}

	public void setCenterZ(int z) {
		centerZ = z;
	}

	public World getWorld() {
		return world;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public List<MapRenderer> getRenderers() {
		return new ArrayList<MapRenderer>(renderers);
	}

	public void addRenderer(MapRenderer renderer) {
		renderers.add(renderer);
	}

	public boolean removeRenderer(MapRenderer renderer) {
		return renderers.remove(renderer);
	}
}
