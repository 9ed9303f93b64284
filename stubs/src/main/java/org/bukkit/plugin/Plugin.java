// Stand-in for the Bukkit 1.0 API.
package org.bukkit.plugin;

public interface Plugin {
}
