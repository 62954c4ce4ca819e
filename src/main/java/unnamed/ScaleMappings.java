/*
 * Splits pairs of numbers into separate x and y float lists and checks each list with
 * validateProgressMapping during construction.
 */
package unnamed;

public final class ScaleMappings {
   public final FloatList xMappings;
   public final FloatList yMappings;

   static {
      // Validates the default mappings when the class loads; the instance is not kept
      new ScaleMappings(new FilterPair(0.0f, 0.0f), new FilterPair(0.5f, 0.5f));
   }

   public ScaleMappings(FilterPair... mappings) {
      this.xMappings = new FloatList(mappings.length);
      this.yMappings = new FloatList(mappings.length);
      for (FilterPair pair : mappings) {
         // first and second of each pair must be Numbers, or the cast throws ClassCastException.
         this.xMappings.add(((Number) pair.first).floatValue());
         this.yMappings.add(((Number) pair.second).floatValue());
      }
      // Validation runs only after all pairs are added, so it sees each whole list in the order
      // given.
      OverlayPermissionUtils.validateProgressMapping(this.xMappings);
      OverlayPermissionUtils.validateProgressMapping(this.yMappings);
   }
}
