/*
 * Draws a 128 by 128 map picture marking, for each pixel, the highest selected ore in the world
 * columns that pixel covers, or else a shade for caves or solid ground. The constructor turns
 * argument words into the set of ores to look for. Each render call scans a small batch of pixels,
 * moving a shared frame counter along x and then y. It stores the colours in a buffer that
 * persists between calls, then draws the whole buffer.
 */
import java.util.HashSet;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.map.MapCanvas;
import org.bukkit.map.MapPalette;
import org.bukkit.map.MapView;

public class MapOres extends UtiliMap{

    /**
     * Indexed [x][y] with palette colour bytes; an entry of zero counts as not yet scanned when
     * drawing.
     */
    private byte[][] buffer = new byte[128][128];

    /**
     * Pixel counter shared across render calls; it wraps over the grid, so scanning starts again
     * after 16384 pixels.
     */
    private int currentFrame = 0;

    private HashSet<Material> oreList = new HashSet<Material>();
    private HashSet<Material> transparentList = new HashSet<Material>();

    //How fast to spread the load
    int rateLimiter = 0;

    /**
     * Arguments are ore names, "all", or "overlay"; the set removes duplicate words.
     */
    public MapOres(String args[]){

        HashSet<String> arg = new HashSet<String>();

        for(String str: args){
            arg.add(str);
        }

        this.overlay = arg.contains("overlay");

        // With only "overlay" or no arguments, every ore is selected; e.g. args {"overlay"} gives
        // 1 - 1 = 0.
        if(args.length - (this.overlay ? 1 : 0) == 0) arg.add("all");

        if (arg.contains("diamond") || arg.contains("all"))
            oreList.add(Material.DIAMOND_ORE);

        if (arg.contains("iron") || arg.contains("all"))
            oreList.add(Material.IRON_ORE);

        if (arg.contains("redstone") || arg.contains("all")){
            oreList.add(Material.REDSTONE_ORE);
            // Both redstone block types are added so that either one counts as redstone.
            oreList.add(Material.GLOWING_REDSTONE_ORE);
        }

        if (arg.contains("coal") || arg.contains("all"))
            oreList.add(Material.COAL_ORE);

        if (arg.contains("gold") || arg.contains("all"))
            oreList.add(Material.GOLD_ORE);

        if (arg.contains("lapis") || arg.contains("all"))
            oreList.add(Material.LAPIS_ORE);

        // Air and leaves are not counted as solid, so they can open a cave below solid blocks.
        transparentList.add(Material.AIR);
        transparentList.add(Material.LEAVES);
    }

    private void scanForOre(int x, int y, MapView map){

        // Each pixel covers zoom by zoom columns; scale 2 gives zoom 4, so with centre x 0 and
        // pixel x 0 the blocks run from -256 to -253.
        int zoom = (int) Math.pow(2,map.getScale().getValue());

        int startx = (map.getCenterX() - 64 * zoom ) + x*zoom;
        int endx =   startx + zoom;

        int starty = (map.getCenterZ() - 64*zoom ) + y*zoom;
        int endy =   starty + zoom;

        boolean haveCave = false;

        Material topMostBlock = Material.AIR;
        int topMostBlockHeight = -1;

        int topMostCave = 127;

        World w = map.getWorld();

        for (int i = startx; i < endx; i++) {
            for (int j = starty; j < endy; j++) {

                boolean inBlock = false;

                // Each column is read top down, so a non-solid block counts as a cave only once a
                // solid block has been seen above it.
                for (int k = 127; k >= 0; k--) {

                    Block b = w.getBlockAt(i, k, j);

                    if (!transparentList.contains(b.getType())){
                        inBlock = true;
                    }else{
                        if (inBlock){
                            haveCave = true;
                            // Keeps the lowest cave height found in the whole pixel area.
                            if (k < topMostCave)
                                topMostCave = k;
                        }
                    }

                    // The strict comparison keeps the first ore found when two ores share the
                    // highest height.
                    if (oreList.contains(b.getType()))
                        if ( k > topMostBlockHeight ){
                            topMostBlockHeight = k;
                            topMostBlock = b.getType();
                        }
                }
            }
        }

        // AIR is the starting value and means no selected ore was found.
        if (topMostBlock != Material.AIR){

            switch (topMostBlock){
                case IRON_ORE:
                    buffer[x][y] = MapPalette.matchColor(220,220,220);
                    break;

                case DIAMOND_ORE:
                    buffer[x][y] = MapPalette.matchColor(138,138,220);
                    break;

                case GOLD_ORE:
                    buffer[x][y] = MapPalette.matchColor(247,233,163);
                    break;

                case REDSTONE_ORE:
                case GLOWING_REDSTONE_ORE:
                    buffer[x][y] = MapPalette.matchColor(255,0,0);
                    break;

                case COAL_ORE:
                    buffer[x][y] = MapPalette.matchColor(112,112,112);
                    break;

                case LAPIS_ORE:
                    buffer[x][y] = MapPalette.matchColor(64,64,255);
                    break;

                default:
                    buffer[x][y] = MapPalette.matchColor(255,255,255);
                    break;
            }

        }else{
            // Later checks overwrite earlier ones, so the last threshold passed wins; a value of
            // 40 ends on (129,74,33).
            if ( haveCave ){
                buffer[x][y] = MapPalette.matchColor(183,106,47);
                if (topMostCave > 16)
                    buffer[x][y] = MapPalette.matchColor(157,91,40);
                if (topMostCave > 32)
                    buffer[x][y] = MapPalette.matchColor(129,74,33);
                if (topMostCave > 48)
                    buffer[x][y] = MapPalette.matchColor(104,83,50);
                if (topMostCave > 64)
                    buffer[x][y] = MapPalette.matchColor(89,71,43);
            }else{
                buffer[x][y] = MapPalette.matchColor(73,58,35);
            }
        }
    }

    public void render(MapView map, MapCanvas canvas, Player player ){

        // Batch sizes keep about 128 columns per call: zoom squared columns per pixel times
        // pixels, e.g. 16 times 8 at scale 2.
        int pixelsToRender = 1;

        int pixelRate = 1;

        if (map.getScale().getValue() == 0)
            pixelsToRender = 128;
        if (map.getScale().getValue() == 1)
            pixelsToRender = 32;
        if (map.getScale().getValue() == 2)
            pixelsToRender = 8;
        if (map.getScale().getValue() == 3)
            pixelsToRender = 2;

        // At scale 4 each pixel needs 256 columns, so the scan runs only on every other call.
        if (map.getScale().getValue() == 4)
            pixelRate = 2;

        if (rateLimiter % pixelRate == 0){
            for(int n = 0; n < pixelsToRender; n++){

                // The counter gives x first, then y; e.g. frame 130 gives pixel (2, 1).
                scanForOre( currentFrame%128, (currentFrame/128)%128, map);

                currentFrame++;
            }
        }

        rateLimiter++;

        // The full buffer is drawn on every call, including pixels that were scanned earlier.
        for (int x = 0; x < 128; ++x) {
            for (int y = 0; y < 128; ++y) {
                if (buffer[x][y] != 0)
                    canvas.setPixel(x, y, buffer[x][y]);
                else{
                    if ( overlay )
                        canvas.setPixel(x, y, (byte)-1);
                    else
                        canvas.setPixel(x, y, MapPalette.matchColor(255,255,255));
                }
            }
        }
    }
}
