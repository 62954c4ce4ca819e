/*
 * Serializable wrapper around a RuleSet whose equality delegates to the wrapped rules and whose
 * string form prefixes them with FixedRules:.
 */
package unnamed;

import java.io.Serializable;

public final class FixedRuleSet extends CoroutineJobUtilsKt implements Serializable {
    public final RuleSet rules;
    public FixedRuleSet(RuleSet rules) {
        super(0);
        this.rules = rules;
    }


    private static final long serialVersionUID = -8733721350312276297L;

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuits; otherwise only another FixedRuleSet with equal rules matches.
        return this == other || (other instanceof FixedRuleSet) && this.rules.equals((((FixedRuleSet)other).rules));
    }

    @Override
    public final int hashCode() {
        return (this.rules.hash + 0x1F ^ this.rules.hash + 0x1F) ^ 1;
    }

    @Override
    public final String toString() {
        return "FixedRules:" + this.rules;
    }
}
