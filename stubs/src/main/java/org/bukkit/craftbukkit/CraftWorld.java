// Plain stand-in for the Minecraft server's world: every block is AIR but those set.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class CraftWorld implements World {
	private final long seed;
	final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	final List<LivingEntity> entities = new ArrayList<LivingEntity>();

	CraftWorld(long seed) {
		this.seed = seed;
	}

	public Block getBlockAt(int x, int y, int z) {
		Material type = blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
		// The type is read once, so a Block kept past a later setblock keeps the old type;
		// Bukkit's block reads the world each time.
		return () -> type;
	}

	public long getSeed() {
		return seed;
	}

	public List<LivingEntity> getLivingEntities() {
		return entities;
	}

	/** The item lies where it is dropped; the world says so. */
	public Item dropItemNaturally(Location location, ItemStack item) {
		System.out.println("Dropped " + item.getType() + " " + item.getAmount() + " at " + location.getBlockX() + " "
				+ location.getBlockY() + " " + location.getBlockZ());
		return new Item() {
			public Location getLocation() {
				return location;
			}

			public World getWorld() {
				return CraftWorld.this;
			}
		};
	}
}
