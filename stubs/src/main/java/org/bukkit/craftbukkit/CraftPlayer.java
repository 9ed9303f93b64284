// Plain stand-in for the Minecraft server's player: Steve, whose messages go to standard output and whose inventory holds 36 stacks of up to 64.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.map.CraftMapView;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.map.MapView;

public class CraftPlayer implements Player {
	final List<ItemStack> inventory = new ArrayList<ItemStack>();
	ItemStack hand = new ItemStack(Material.AIR, 0);
	Location location;
	boolean op = true;
	private int level, totalExperience;

	CraftPlayer(Location location) {
		this.location = location;
	}

	public String getName() {
		return "Steve";
	}

	public void sendMessage(String message) {
		System.out.println("[Steve] " + message);
	}

	/**
	 * The permission name is ignored and op alone decides; Bukkit checks the permission's default
	 * and any attachments.
	 */
	public boolean hasPermission(String name) {
		return op;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public ItemStack getItemInHand() {
		return hand;
	}

	public PlayerInventory getInventory() {
		return items -> {
			HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
			for (int i = 0; i < items.length; i++) {
				Material type = items[i].getType();
				int left = items[i].getAmount();
				for (int slot = 0; slot < inventory.size(); slot++) {
					ItemStack stack = inventory.get(slot);
					// Every type stacks to 64 here, while Bukkit's addItem uses each material's
					// own maximum stack size.
					int moved = stack.getType() == type ? Math.min(64 - stack.getAmount(), left) : 0;
					if (moved > 0) inventory.set(slot, new ItemStack(type, stack.getAmount() + moved));
					left -= moved;
				}
				for (; left > 0 && inventory.size() < 36; left -= 64) inventory.add(new ItemStack(type, Math.min(64, left)));
				if (left > 0) leftover.put(i, new ItemStack(type, left));
			}
			return leftover;
		};
	}

	public void sendMap(MapView map) {
		((CraftMapView) map).render(this);
		System.out.println("Sent map " + ((CraftMapView) map).id + " to Steve");
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int exp) {
		totalExperience = exp;
	}
}
