/*
 * Bukkit plugin that handles three player commands: slimeballs trades experience levels for slime
 * balls, umap attaches a slime, mob or ore renderer to the held map or changes its scale, centre
 * or renderers, and turbomaps adds or removes the player's name in a set. A repeating task started
 * in onEnable reads that set and resends the held map to each listed player. Each map subcommand
 * reads the map ID from the held item's durability and checks its own permission node.
 */
import java.util.Arrays;
import java.util.HashSet;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.bukkit.plugin.java.JavaPlugin;

public class UtiliMapper extends JavaPlugin {
    Logger log = Logger.getLogger("Minecraft");
    /**
     * Names of players who turned on turbo maps; onEnable creates a fresh empty set, so names do
     * not survive a re-enable.
     */
    private HashSet<String> turboEnabled;
    
    public void onEnable() {
        log.info("UtiliMapper version 0.2.0 loaded!");
        
        // Set up turbo maps.
        turboEnabled = new HashSet<String>();
        // Starts after 60 server ticks and reruns every 20 ticks on the main thread, sending the
        // held map to each listed player whenever they are holding one.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
            public void run(){
            	for (Player player : getServer().getOnlinePlayers()) {
            		if (turboEnabled.contains(player.getName())) {
            			ItemStack currentItem = player.getItemInHand();
                        if (currentItem.getType() == Material.MAP) {
                            // A map item's durability holds its map ID, which getMap resolves to
                            // the map view.
                            short mapId = currentItem.getDurability();
                         MapView map = getServer().getMap(mapId);
                         player.sendMap(map);
                        }
            		}
            	}
            }
        }, 60, 20);
    }
 
    public void onDisable() {
        
    }
    
    /**
     * Returning false makes Bukkit show the command's usage text; true means the command was
     * handled, even when it only sent an error.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // First of all, check for a player and retrieve them.
        Player player = null;
        if (sender instanceof Player) {
            player = (Player) sender;
        }
        if (cmd.getName().equalsIgnoreCase("slimeballs")) {
            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Must be run by a player.");
                return true;
            }
            if (args.length < 1) {
                sender.sendMessage (ChatColor.RED + "Specify levels to spend");
                return false;
            }
            
            // parseInt throws NumberFormatException for non-numeric text, and nothing here catches
            // it.
            int spending = Integer.parseInt(args[0]);
            int level = player.getLevel();
            if (spending > level) {
                sender.sendMessage(ChatColor.RED + "You are not that strong!");
                return true;
            }
            
            if (spending <= 0) {
                sender.sendMessage(ChatColor.GREEN + "You are a silly person!");
                return true;
            }
            
            // Spending n levels yields the triangular number 1+2+...+n, so 3 levels give 6 slime
            // balls and 12 levels give 78.
            int itemsToGive = 0;
            for (int i = 1; i <= spending; i++) {
                itemsToGive += i;
            }
            
            sender.sendMessage("Giving " + itemsToGive + " Slimeballs...");
            ItemStack fullstack = new ItemStack(Material.SLIME_BALL, 64);
            // Hands out full stacks while more than 64 remain, so the rest is between 1 and 64;
            // for 78 this gives one stack of 64, then a partial stack of 14.
            while(itemsToGive > 64) {
                // addItem returns the items that did not fit, and each is dropped at the player's
                // feet instead of being lost.
                for (ItemStack leftover : player.getInventory().addItem(fullstack).values())
                    player.getWorld().dropItemNaturally(player.getLocation(), leftover);
                itemsToGive -= 64;
            }

            ItemStack partialstack = new ItemStack(Material.SLIME_BALL, itemsToGive);
            for (ItemStack leftover : player.getInventory().addItem(partialstack).values())
                player.getWorld().dropItemNaturally(player.getLocation(), leftover);
            // Levels are taken only after all items are handed out, using the level read before
            // the checks.
            player.setLevel (level - spending);
            player.setTotalExperience(player.getTotalExperience() + 1);
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("umap")) {
            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Must be run by a player.");
                return true;
            }
            ItemStack currentItem = player.getItemInHand();
            if (currentItem.getType() == Material.MAP) {
                short mapId = currentItem.getDurability();
                MapView map = getServer().getMap(mapId);
                
                // Make sure a subcommand is specified.
                if (args.length < 1) {
                    sender.sendMessage("Specify a map command.");
                    return false;
                }
                
                // Each renderer subcommand passes the arguments after the first to its
                // constructor, so /umap slimes overlay turns on overlay mode.
                if (args[0].equalsIgnoreCase("slimes")) {
                    // Make sure the user has permissions.
                    if (sender.hasPermission("utilimapper.map.slimes")) {
                        // Set up the slime renderer with the arguments and apply it.
                        MapSlimes renderer = new MapSlimes(
                            Arrays.copyOfRange(args, 1, args.length));
                        renderer.applyToMap(map);
                        sender.sendMessage("Rendering slimes on map " + mapId);
                    } else {
                        sender.sendMessage(ChatColor.RED + "You don't have permission!");
                    }
                } else if (args[0].equalsIgnoreCase("mobs")) {
                    // Make sure the user has permissions.
                    if (sender.hasPermission("utilimapper.map.mobs")) {
                        // Set up the mob radar with the arguments and apply it.
                        MobRadar renderer = new MobRadar(
                            Arrays.copyOfRange(args, 1, args.length));
                        renderer.applyToMap(map);
                        sender.sendMessage("Rendering mobs on map " + mapId);
                    } else {
                        sender.sendMessage(ChatColor.RED + "You don't have permission!");
                    }
                } else if (args[0].equalsIgnoreCase("ores")) {
                    // Make sure the user has permissions.
                    if (sender.hasPermission("utilimapper.map.ores")) {
                        // Set up the ore scanner with the arguments and apply it.
                        MapOres renderer = new MapOres(
                            Arrays.copyOfRange(args, 1, args.length));
                        renderer.applyToMap(map);
                        sender.sendMessage("Rendering ores on map " + mapId);
                    } else {
                        sender.sendMessage(ChatColor.RED + "You don't have permission!");
                    }
                } else if (args[0].equalsIgnoreCase("setscale")) {
                    // This is a command that modifies the map itself, not the renderer.
                    // So it needs to have the correct permissions.
                    if (sender.hasPermission("utilimapper.modify")) {
                        // The pattern must match the whole argument, so only a single digit from 0
                        // to 4 passes and parseInt cannot fail.
                        if (args.length >= 2 && args[1].matches("[0-4]")) {
                            int scale = Integer.parseInt(args[1]);
                            map.setScale(MapView.Scale.valueOf((byte) scale));
                            sender.sendMessage("Set scale to " + scale);
                        } else {
                            sender.sendMessage(ChatColor.RED + "Scale value required");
                        }
                    } else {
                        sender.sendMessage(ChatColor.RED + "You don't have permission!");
                    }
                } else if (args[0].equalsIgnoreCase("setcenter")) {
                    if (sender.hasPermission("utilimapper.modify")) {
                        // Uses the player's current block and world, so the map is recentred
                        // wherever the command is run.
                        map.setCenterX(player.getLocation().getBlockX());
                        map.setCenterZ(player.getLocation().getBlockZ());
                        map.setWorld(player.getWorld());
                        sender.sendMessage ("Map center has been set.");
                    } else {
                        sender.sendMessage (ChatColor.RED + "You don't have permission!");
                    }
                } else if (args[0].equalsIgnoreCase("reset")) {
                    if (sender.hasPermission("utilimapper.reset")) {
                        // Remove every renderer except the CraftMapRenderer.
                        for (MapRenderer renderer : map.getRenderers()) {
                            // Renderers are told apart by the string form of their class, which is
                            // "class " followed by the full class name; a renderer whose name
                            // matches is kept and all others are removed.
                            if (renderer.getClass().toString()
                                    .equalsIgnoreCase("class org.bukkit.craftbukkit.map.CraftMapRenderer")) continue;
                            map.removeRenderer(renderer);
                        }
                        sender.sendMessage("Modifications removed. It's just a normal map now.");
                        // Returns here directly; every other umap branch, including an unknown
                        // subcommand that sends no message, reaches the shared return true below.
                        return true;
                    } else {
                        sender.sendMessage(ChatColor.RED + "You don't have permission!");
                    }
                }
            } else {
                sender.sendMessage(ChatColor.RED + "You are not holding a map!");
            }
            return true;
        }
        if (cmd.getName().equalsIgnoreCase("turbomaps")) {
            // The argument check runs before the player check, so a console sender without
            // arguments gets the usage text rather than the player error.
            if (args.length < 1) return false;
            if (player == null) {
                sender.sendMessage(ChatColor.RED + "Must be run by a player.");
                return true;
            }
            if (sender.hasPermission("utilimapper.turbo")) {
                // Only the exact text 1 enables; 0 or any other value removes the name, and
                // removing a name that is absent does nothing.
                if (args[0].equalsIgnoreCase("1")) {
                    turboEnabled.add(player.getName());
                    sender.sendMessage("Turbo maps enabled! Your bandwidth just shed a tear.");
                } else {
                    turboEnabled.remove(player.getName());
                    sender.sendMessage("Turbo maps disabled.");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "You don't have permission!");
            }
            return true;
        }
        
        // Commands not handled above return false so Bukkit prints their usage.
        return false;
    }
}
