// Stand-in for the Bukkit 1.0 API.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.map.MapView;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	BukkitScheduler getScheduler();

	Player[] getOnlinePlayers();

	MapView getMap(short id);
}
