// Stand-in for the Bukkit 1.0 API.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public interface World {
	Block getBlockAt(int x, int y, int z);

	long getSeed();

	List<LivingEntity> getLivingEntities();

	Item dropItemNaturally(Location location, ItemStack item);
}
