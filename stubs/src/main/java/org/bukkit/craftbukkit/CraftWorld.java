// Plain stand-in for the Minecraft server's world: every block is AIR but those set.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class CraftWorld implements World {
	private final long seed;
	final Map<List<Integer>, Material> blocks = new HashMap<List<Integer>, Material>();
	final List<LivingEntity> entities = new ArrayList<LivingEntity>();

	CraftWorld(long seed) {
		this.seed = seed;
	}

	public Block getBlockAt(int x, int y, int z) {
		Material type = blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
		return () -> type;
	}

	public long getSeed() {
		return seed;
	}

	public List<LivingEntity> getLivingEntities() {
		return entities;
	}
}
