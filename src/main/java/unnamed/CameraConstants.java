/*
 * Holds a default analysis configuration built once when the class loads. The static block puts
 * priority 4, target mode 0, a default size selection, strategy 0 and the standard color range
 * into one mutable option set, then wraps it in an AnalysisConfig.
 */
package unnamed;

public final class CameraConstants {
   public static final AnalysisConfig DEFAULT_CONFIG;

   static {
      MessageDescriptor descriptor = MessageDescriptor.DEFAULT;
      Integer zero = 0;
      SizeRule rule = SizeRule.DEFAULT;
      SizeSelection selection = new SizeSelection(descriptor, rule);
      OptionsBuilder optionBuilder = new OptionsBuilder(1);
      ConfigOption priorityKey = UseCaseConfigKeys.OPTION_PRIORITY;
      Integer four = 4;
      MutableOptions options = optionBuilder.options;
      options.put(priorityKey, four);
      options.put(ImageOutputKeys.OPTION_TARGET_MODE, zero);
      options.put(ImageOutputKeys.OPTION_SIZE_SELECTION, selection);
      options.put(AnalysisConfig.OPTION_STRATEGY, zero);
      options.put(InputKeys.OPTION_INPUT_RANGE, ColorRange.STANDARD);
      // The snapshot is taken after all five puts, so DEFAULT_CONFIG includes every option set
      // above.
      DEFAULT_CONFIG = new AnalysisConfig(OptionsSnapshot.from(options));
   }
}
