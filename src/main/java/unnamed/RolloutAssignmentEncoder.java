/*
 * Writes one rollout assignment into an encoder context as four named fields: variant, parameter
 * key, parameter value and template version. One shared INSTANCE serves all calls, and the
 * descriptor constants tie each field to its name.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ReportEncoder {
  public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();

  public static final EncodedField ROLLOUT_VARIANT_DESCRIPTOR = EncodedField.named("rolloutVariant");
  public static final EncodedField PARAMETER_KEY_DESCRIPTOR = EncodedField.named("parameterKey");
  public static final EncodedField PARAMETER_VALUE_DESCRIPTOR = EncodedField.named("parameterValue");
  public static final EncodedField TEMPLATE_VERSION_DESCRIPTOR = EncodedField.named("templateVersion");

  @Override
  public void encode(Object rolloutAssignment, Object dataEncoder) throws IOException {
    // Both arguments are cast unchecked, so any other types throw ClassCastException.
    RolloutAssignmentData assignment = (RolloutAssignmentData) rolloutAssignment;
    EncoderContext context = (EncoderContext) dataEncoder;
    context.add(ROLLOUT_VARIANT_DESCRIPTOR, assignment.rolloutVariant);
    context.add(PARAMETER_KEY_DESCRIPTOR, assignment.parameterKey);
    context.add(PARAMETER_VALUE_DESCRIPTOR, assignment.parameterValue);
    // The template version alone is written through addLong.
    context.addLong(TEMPLATE_VERSION_DESCRIPTOR, assignment.templateVersion);
  }
}
