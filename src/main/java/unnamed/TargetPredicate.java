/*
 * Accepts an EntityRecord that matches the target of the TaskConfig given at construction.
 */
package unnamed;

import java.util.function.Predicate;

public final class TargetPredicate implements Predicate {
    public final TaskConfig config;

    public TargetPredicate(TaskConfig taskConfig, EntityRecord record) {
        this.config = taskConfig;
    }

    @Override
    public final boolean test(Object obj) {
        return ((EntityRecord) obj).matches(this.config.target);
    }
}
