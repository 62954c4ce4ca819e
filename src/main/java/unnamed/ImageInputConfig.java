package unnamed;

/** Options for settings of an image input. */
public interface ImageInputConfig extends ConfigDelegate {
  /**
   * Option: camerax.core.imageInput.inputFormat
   *
   * <p>Type: Integer
   *
   * <p>The image format of the input image.
   */
  ConfigOption INPUT_FORMAT =
      new ConfigOption("camerax.core.imageInput.inputFormat", int.class, null);

  /**
   * Option: camerax.core.imageInput.inputDynamicRange
   *
   * <p>Type: DynamicRangeSpec
   *
   * <p>The dynamic range of the input image.
   */
  ConfigOption INPUT_DYNAMIC_RANGE =
      new ConfigOption("camerax.core.imageInput.inputDynamicRange", DynamicRangeSpec.class, null);

  /**
   * Retrieves the image format of the input image.
   *
   * @return The image format.
   */
  default int getInputFormat() {
    // Unboxes the stored Integer, so a null result throws NullPointerException rather than
    // returning a default.
    return (Integer) get(INPUT_FORMAT);
  }
}
