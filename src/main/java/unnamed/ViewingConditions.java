/*
 * Holds CAM16 viewing-condition parameters and builds one default set from ColorMath's background
 * luminance, white point and RGB matrix. createDefault works out adapting luminance, induction
 * factors, degree of adaptation, per-channel discounting, the luminance-level factor and the
 * white's achromatic response, in that order since each step uses the ones before.
 */
package unnamed;

public final class ViewingConditions {
  public static final ViewingConditions DEFAULT = createDefault();
  public final float aw;
  public final float nbb;
  public final float ncb;
  public final float nc;
  public final float[] rgbD;
  public final float fl;
  public final float flRoot;
  public final float z;
  public final float n;
  public final float surround;

  public ViewingConditions(
          float n, float aw, float nbb, float ncb, float surround, float c, float[] rgbD, float fl, float flRoot, float z) {
    this.n = n;
    this.aw = aw;
    this.nbb = nbb;
    this.ncb = ncb;
    this.surround = surround;
    this.nc = c;
    this.rgbD = rgbD;
    this.fl = fl;
    this.flRoot = flRoot;
    this.z = z;
  }

  private static ViewingConditions createDefault() {
    // 63.66... is 200 / pi
    float adaptingLuminance = (float) (ColorMath.backgroundY() * 63.66197723675813 / 100.0);
    float n = ColorMath.backgroundY() / ColorMath.WHITE_POINT[1];
    float z = 1.48F + (float) Math.sqrt(n);
    float nbb = 0.725F / (float) Math.pow(n, 0.2);

    // Both operands are constants, so surround, and nc with it, is always 0.69.
    float surround = 1.0F >= 0.9 ? 0.69F : 0.655F;
    float nc = surround;

    // 0.2777778 is 1/3.6; with adaptingLuminance 0 this gives 1 − 0.2778 × e^(−0.4565) ≈ 0.824,
    // and the result is clamped to [0, 1].
    float c =
            1.0F
                    * (1.0F
                    - 0.2777778F
                    * (float) Math.exp((-adaptingLuminance - 42.0F) / 92.0F));
    if (c > 1.0F) {
      c = 1.0F;
    } else if (c < 0.0F) {
      c = 0.0F;
    }

    float[] whitePoint = ColorMath.WHITE_POINT;
    float[][] matrix = ColorMath.RGB_MATRIX;

    float rW = whitePoint[0] * matrix[0][0] + whitePoint[1] * matrix[0][1] + whitePoint[2] * matrix[0][2];
    float gW = whitePoint[0] * matrix[1][0] + whitePoint[1] * matrix[1][1] + whitePoint[2] * matrix[1][2];
    float bW = whitePoint[0] * matrix[2][0] + whitePoint[1] * matrix[2][1] + whitePoint[2] * matrix[2][2];
    // c of 1 gives 100 divided by the white channel; c of 0 gives 1, leaving the channel unscaled.
    float rgbD_0 = 100.0F / rW * c + 1.0F - c;
    float rgbD_1 = 100.0F / gW * c + 1.0F - c;
    float rgbD_2 = 100.0F / bW * c + 1.0F - c;
    float[] rgbD = {rgbD_0, rgbD_1, rgbD_2};

    float k1 = 1.0F / (5.0F * adaptingLuminance + 1.0F);
    float k42 = k1 * k1 * k1 * k1;
    float fl2 = k42 * adaptingLuminance + 0.1F * (1.0F - k42) * (1.0F - k42) * (float) Math.cbrt(5.0 * adaptingLuminance);

    // Each adapted white channel is compressed by x^0.42 and then by 400x/(x + 27.13).
    double rgbAFactor = fl2 * rgbD_0 * rW / 100.0;
    double rgbAFactor2 =
            fl2 * rgbD_1 * gW / 100.0;
    double rgbAFactor3 =
            fl2 * rgbD_2 * bW / 100.0;
    float rAF = (float) Math.pow(rgbAFactor, 0.42);
    float gAF = (float) Math.pow(rgbAFactor2, 0.42);
    float bAF = (float) Math.pow(rgbAFactor3, 0.42);
    float[] rgbA = {400.0F * rAF / (rAF + 27.13F), 400.0F * gAF / (gAF + 27.13F), 400.0F * bAF / (bAF + 27.13F)};
    float aW = (((2.0F * rgbA[0]) + rgbA[1]) + (0.05F * rgbA[2])) * nbb;
    // The constructor's surround slot receives nc and its c slot receives 1.0, so the nc field is
    // 1.0, surround is 0.69, and ncb equals nbb.
    return new ViewingConditions(n, aW, nbb, nbb, nc, 1.0F, rgbD, fl2, (float) Math.pow(fl2, 0.25), z);
  }
}
