/*
 * Drives the plug-in through CraftServer.handle: each test types console lines and slash commands,
 * captures everything printed, and checks the text, Steve's inventory or the pixels last drawn for
 * him. JUnit builds a new instance, and so a new server, for every test. Maps given and blocks set
 * therefore never carry from one test to the next. Expected pixels are written as
 * MapPalette.matchColor results, so they follow the palette rather than fixed indices.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.map.CraftMapRenderer;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Plays the plug-in's commands through the stand-in server, as a player would type them.
 */
class UtiliMapperTest {
	private static final String NO_PERMISSION = ChatColor.RED + "You don't have permission!";
	/**
	 * CraftWorld's getSeed returns this value to the plug-in, so any seed-dependent pixel checked
	 * below holds only for this seed.
	 */
	private final CraftServer server = new CraftServer(12345);

	@BeforeEach
	void load() throws Exception {
		// The plug-in is found through plugin.yml on the test class path, and it is enabled afresh
		// for every test.
		server.load(getClass().getClassLoader());
	}

	/** Types the lines into the server and returns what it printed. */
	private String type(String... lines) throws Exception {
		// Replies from Steve, the console, the world and the server all go to System.out, so
		// swapping it captures them; finally restores it even when handle throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (String line : lines) server.handle(line);
		} finally {
			System.setOut(out);
		}
		return printed.toString();
	}

	/** The pixel of the held map's last picture for Steve. */
	private byte pixel(int x, int y) {
		// Pixels are stored row by row, so (70, 40) is index 5190; this throws unless a map is
		// held and has been drawn for Steve by a tick.
		return server.heldMap().pictures.get("Steve")[y * 128 + x];
	}

	@Test
	void slimeballsTradesLevels() throws Exception {
		assertTrue(type("xp 12", "/slimeballs 99").contains("You are not that strong!"));
		assertTrue(type("/slimeballs 0").contains("You are a silly person!"));
		// With no argument the plug-in returns false, and the server answers with the plugin.yml
		// usage with <command> replaced.
		assertTrue(type("/slimeballs").contains("[Steve] /slimeballs <levels>"));
		// Without a leading slash the line reaches the console sender instead of Steve.
		assertTrue(type("slimeballs 3").contains("[Console] " + ChatColor.RED + "Must be run by a player."));
		assertTrue(type("/slimeballs 11").contains("Giving 66 Slimeballs..."));
		// Level 12 minus the 11 traded leaves 1; the 66 slimeballs fill one stack of 64, and the 2
		// left start a new slot.
		assertEquals("Steve: level 1, total experience 1\n  SLIME_BALL 64\n  SLIME_BALL 2\n", type("inventory"));
		String dropped = "Dropped SLIME_BALL 64 at 0 64 0\nDropped SLIME_BALL 42 at 0 64 0";
		// The expected drops print Steve's block position, 0 64 0, because Location floors 0.5 to
		// 0 and dropItemNaturally prints block coordinates.
		assertTrue(type("xp 68", "/slimeballs 68").contains(dropped));
	}

	@Test
	void slimesMarkSlimeChunks() throws Exception {
		type("give map", "/umap slimes", "tick");
		assertEquals(MapPalette.matchColor(127, 178, 56), pixel(70, 40));
		assertEquals(MapPalette.matchColor(255, 255, 255), pixel(70, 70));
		// A second map starts with only the plain renderer, so with overlay the plain grey shows
		// where nothing is marked instead of white.
		type("give map", "/umap slimes overlay", "tick");
		assertEquals(MapPalette.matchColor(127, 178, 56), pixel(70, 40));
		assertEquals(MapPalette.matchColor(164, 168, 184), pixel(70, 70));
	}

	@Test
	void mobRadarDrawsNearbyMobs() throws Exception {
		type("give map", "/umap mobs", "spawn Cow 10 64 0", "spawn Zombie 0 64 64", "tick");
		byte outline = MapPalette.matchColor(0, 0, 0), radar = MapPalette.matchColor(192, 192, 192);
		assertEquals(40, pixel(74, 64));
		// The eight pixels around the cow's pixel must all be outline colour.
		for (int x = 73; x <= 75; x++)
			for (int y = 63; y <= 65; y++) if (x != 74 || y != 64) assertEquals(outline, pixel(x, y));
		assertEquals(radar, pixel(64, 127));
		// Steve stands at the centre pixel and is among the living entities.
		assertEquals(outline, pixel(64, 64));
		assertEquals(radar, pixel(63, 63));
	}

	@Test
	void oreScannerShowsOresAndCaves() throws Exception {
		byte diamond = MapPalette.matchColor(138, 138, 220), cave = MapPalette.matchColor(183, 106, 47);
		type("setblock -60 10 -64 DIAMOND_ORE", "setblock -50 20 -64 STONE");
		// The map is centred on block 0, 0, and at scale 0 these checks fit one block per pixel
		// with column 0 at x -64, so -60 gives column 4 and -50 gives column 14.
		type("give map", "/umap setscale 0", "/umap ores", "tick");
		assertEquals(diamond, pixel(4, 0));
		assertEquals(cave, pixel(14, 0));
		assertEquals(MapPalette.matchColor(73, 58, 35), pixel(30, 0));
		// With the iron filter, the diamond column shows the cave colour.
		type("give map", "/umap setscale 0", "/umap ores iron", "tick");
		assertEquals(cave, pixel(4, 0));
		type("setblock -128 20 -128 DIAMOND_ORE", "setblock -128 40 -127 COAL_ORE");
		// At scale 1 both ores fall in pixel (0, 0), and the test expects the (112, 112, 112)
		// match there.
		type("give map", "/umap setscale 1", "/umap ores", "tick");
		assertEquals(MapPalette.matchColor(112, 112, 112), pixel(0, 0));
	}

	@Test
	void setscaleChangesScale() throws Exception {
		assertTrue(type("give map", "/umap setscale").contains("Scale value required"));
		type("/umap setscale 0");
		assertEquals(MapView.Scale.CLOSEST, server.heldMap().getScale());
		// 9 is beyond the five scales, so it is refused and the scale stays CLOSEST.
		assertTrue(type("/umap setscale 9").contains("Scale value required"));
		assertEquals(MapView.Scale.CLOSEST, server.heldMap().getScale());
		// After deop, every permission check Steve makes fails.
		assertTrue(type("deop", "/umap setscale 2").contains(NO_PERMISSION));
		assertEquals(MapView.Scale.CLOSEST, server.heldMap().getScale());
	}

	@Test
	void setcenterCentresOnPlayer() throws Exception {
		type("give map", "tp 100 64 -50", "/umap setcenter");
		assertEquals(100, server.heldMap().getCenterX());
		assertEquals(-50, server.heldMap().getCenterZ());
		assertTrue(type("deop", "/umap setcenter").contains(NO_PERMISSION));
	}

	@Test
	void resetLeavesPlainMap() throws Exception {
		type("give map", "/umap mobs", "/umap slimes", "/umap reset", "tick");
		List<MapRenderer> renderers = server.heldMap().getRenderers();
		assertEquals(1, renderers.size());
		assertTrue(renderers.get(0) instanceof CraftMapRenderer);
		for (byte pixel : server.heldMap().pictures.get("Steve")) assertEquals(MapPalette.matchColor(164, 168, 184), pixel);
	}

	@Test
	void umapNeedsMapAndSubcommand() throws Exception {
		assertTrue(type("/umap slimes").contains("You are not holding a map!"));
		String printed = type("give map", "/umap");
		assertTrue(printed.contains("Specify a map command.\n[Steve] /umap slimes|mobs|ores"));
		// Map ids are list positions: the map given above is 0, and these 128 more end at id 128,
		// so an id past 127 is checked.
		for (int map = 1; map <= 128; map++) type("give map");
		assertTrue(type("/umap mobs").contains("Rendering mobs on map 128"));
	}

	@Test
	void turbomapsResendsHeldMap() throws Exception {
		assertTrue(type("/turbomaps").contains("[Steve] /turbomaps 1|0"));
		type("give map", "/turbomaps 1");
		// The counts fit a task first run at tick 60 and then every 20 ticks, giving sends at
		// ticks 60, 80 and 100.
		assertEquals(0, sent(type("tick 59")));
		assertEquals(3, sent(type("tick 41")));
		assertEquals(0, sent(type("/turbomaps 0", "tick 40")));
		for (int map = 1; map <= 128; map++) type("give map");
		assertTrue(type("/turbomaps 1", "tick 20").contains("Sent map 128 to Steve"));
		assertTrue(type("deop", "/turbomaps 1").contains(NO_PERMISSION));
	}

	private static int sent(String printed) {
		// Splitting on the message gives one more piece than it has matches, and limit -1 keeps
		// trailing empty pieces so a match at the very end still counts.
		return printed.split("Sent map 0 to Steve", -1).length - 1;
	}
}
