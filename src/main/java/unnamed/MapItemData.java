/*
 * Mutable holder for one map item: its position, title, item list, distance, count and index, all
 * set by callers.
 */
package unnamed;

import java.util.ArrayList;

import org.maplibre.android.geometry.LatLng;

public final class MapItemData {
   public LatLng position;
   public String title;
   public ArrayList items;

   public double distance;
   public int count;
   public int index;


   public MapItemData() {
   }
}
