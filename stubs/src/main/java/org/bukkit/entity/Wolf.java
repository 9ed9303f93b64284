// Stand-in for the Bukkit 1.0 API.
package org.bukkit.entity;

public interface Wolf extends LivingEntity {
}
