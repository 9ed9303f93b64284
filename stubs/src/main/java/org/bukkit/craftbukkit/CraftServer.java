// Plain stand-in for the Minecraft server, not the real one: it loads a plug-in jar and plays its commands from standard input.
package org.bukkit.craftbukkit;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.map.CraftMapView;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class CraftServer implements Server, BukkitScheduler {
	private final CraftWorld world;
	private final CraftPlayer player;
	private final List<CraftMapView> maps = new ArrayList<CraftMapView>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[Console] " + message);
		}

		public boolean hasPermission(String name) {
			return true;
		}
	};
	private long ticks;
	private JavaPlugin plugin;
	private Map<String, Map<String, Object>> commands;

	public CraftServer(long seed) {
		world = new CraftWorld(seed);
		player = new CraftPlayer(new Location(world, 0.5, 64, 0.5));
		world.entities.add(player);
	}

	/** Usage: CraftServer plugin.jar [seed] */
	public static void main(String[] args) throws Exception {
		CraftServer server = new CraftServer(args.length > 1 ? Long.parseLong(args[1]) : 0);
		server.load(new URLClassLoader(new URL[] { new File(args[0]).toURI().toURL() }, CraftServer.class.getClassLoader()));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			try {
				if (!server.handle(line)) break;
			} catch (Exception e) {
				System.out.println("Bad server command: " + e);
			}
		}
		server.plugin.onDisable();
	}

	/** Reads plugin.yml from the loader, creates the main class, hands it this server and enables it. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Map<String, Object>>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.initialize(this);
		plugin.onEnable();
	}

	/** Handles one line of input; false at stop. */
	public boolean handle(String line) throws Exception {
		if (line.startsWith("/")) {
			dispatch(player, line.substring(1));
			return true;
		}
		String[] w = line.trim().split(" +");
		switch (w[0]) {
		case "give":
			CraftMapView map = new CraftMapView((short) maps.size(), world, player.getLocation());
			maps.add(map);
			player.hand = new ItemStack(Material.MAP, 1, map.id);
			System.out.println("Gave Steve map " + map.id);
			break;
		case "xp":
			player.setLevel(Integer.parseInt(w[1]));
			break;
		case "tp":
			player.location = location(w, 1);
			break;
		case "op":
		case "deop":
			player.op = w[0].equals("op");
			break;
		case "setblock":
			world.blocks.put(Arrays.asList(Integer.valueOf(w[1]), Integer.valueOf(w[2]), Integer.valueOf(w[3])), Material.valueOf(w[4]));
			break;
		case "spawn":
			Class<?> type = Class.forName("org.bukkit.entity." + w[1]);
			Location at = location(w, 2);
			world.entities.add((LivingEntity) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
					(proxy, method, args) -> method.getName().equals("getLocation") ? at : world));
			break;
		case "tick":
			for (int n = w.length > 1 ? Integer.parseInt(w[1]) : 1; n > 0; n--) tick();
			break;
		case "inventory":
			System.out.println("Steve: level " + player.getLevel() + ", total experience " + player.getTotalExperience());
			for (ItemStack stack : player.inventory) System.out.println("  " + stack.getType() + " " + stack.getAmount());
			break;
		case "save":
			CraftMapView held = heldMap();
			byte[] picture = held.pictures.get(player.getName());
			BufferedImage image = new BufferedImage(128, 128, BufferedImage.TYPE_INT_ARGB);
			for (int i = 0; i < picture.length; i++) image.setRGB(i % 128, i / 128, MapPalette.getColor(picture[i]).getRGB());
			ImageIO.write(image, "png", new File(w[1]));
			System.out.println("Saved map " + held.id + " to " + w[1]);
			break;
		case "stop":
			return false;
		default:
			dispatch(console, line.trim());
		}
		return true;
	}

	private Location location(String[] w, int from) {
		return new Location(world, Double.parseDouble(w[from]), Double.parseDouble(w[from + 1]), Double.parseDouble(w[from + 2]));
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.split(" +");
		String name = words[0].toLowerCase();
		Map<String, Object> command = commands.get(name);
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			if (!plugin.onCommand(sender, new Command(name) {}, words[0], Arrays.copyOfRange(words, 1, words.length)))
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
		} catch (Throwable e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			e.printStackTrace();
		}
	}

	/** One tick: the due tasks, then the map in Steve's hand is drawn for him. */
	private void tick() {
		ticks++;
		for (Runnable task : tasks) task.run();
		CraftMapView held = heldMap();
		if (held != null) held.render(player);
	}

	public CraftMapView heldMap() {
		return player.hand.getType() == Material.MAP ? getMap(player.hand.getDurability()) : null;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public int scheduleSyncRepeatingTask(Plugin owner, Runnable task, long delay, long period) {
		long first = ticks + delay;
		// The run on tick first itself never happens, since tick increments ticks before running
		// tasks; with delay 0 and period 20 from tick 0, the first run is tick 20, where Bukkit
		// runs at the next tick.
		tasks.add(() -> {
			if (ticks >= first && (ticks - first) % period == 0) task.run();
		});
		return tasks.size();
	}

	public Player[] getOnlinePlayers() {
		return new Player[] { player };
	}

	public CraftMapView getMap(short id) {
		// An id with no map throws IndexOutOfBoundsException here, where Bukkit's getMap gives
		// null.
		return maps.get(id);
	}
}
