/*
 * Mutable inspection limits with fixed defaults. The enabled flag starts false.
 */
package unnamed;

public final class InspectionThresholds {
   public boolean enabled = false;
   public double minLuma = 55.0;
   public double maxLuma = 40.0;
   public double glareLimit = 2000.0;
   public double shadowLimit = 600.0;
   public double maxExposure = 2000.0;
}
