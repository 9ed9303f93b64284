// Stand-in for the Bukkit 1.0 API.
package org.bukkit;

public enum Material {
	AIR, STONE, LEAVES, MAP, SLIME_BALL, COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, LAPIS_ORE, REDSTONE_ORE, GLOWING_REDSTONE_ORE
}
