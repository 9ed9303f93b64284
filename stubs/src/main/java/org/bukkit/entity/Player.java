// Stand-in for the Bukkit 1.0 API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.map.MapView;

public interface Player extends HumanEntity, CommandSender {
	void sendMap(MapView map);

	int getLevel();

	void setLevel(int level);

	int getTotalExperience();

	void setTotalExperience(int exp);
}
