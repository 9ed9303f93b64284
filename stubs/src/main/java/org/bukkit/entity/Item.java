// Stand-in for the Bukkit 1.0 API.
package org.bukkit.entity;

public interface Item extends Entity {
}
