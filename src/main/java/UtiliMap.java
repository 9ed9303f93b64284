import org.bukkit.map.MapRenderer;
import org.bukkit.map.MapView;

/**
 * A renderer of UtiliMapper that draws on a map in place of, or over, what is there.
 */
public abstract class UtiliMap extends MapRenderer {
	// Keep the map below visible where nothing is drawn.
	protected boolean overlay;
	
	public UtiliMap() {
		// Contextual: each player gets a picture of their own.
		super(true);
	}
	
	/**
	 * Adds to the map's renderers and removes none, so earlier renderers keep drawing.
	 */
	public void applyToMap(MapView map) {
		map.addRenderer(this);
	}
}
