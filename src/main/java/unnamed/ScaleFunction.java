/*
 * Function whose value and derivative both come from the picker curve, which must be set before
 * either is called.
 */
package unnamed;

public final class ScaleFunction extends BaseFunction {
   public Curve picker;

   @Override
   public final double evaluate(double x) {
      return this.picker.evaluate(x);
   }

   @Override
   public final double derivative(double x) {
      return this.picker.derivative(x);
   }

   public ScaleFunction(int value) {
      super(value);
   }
}
