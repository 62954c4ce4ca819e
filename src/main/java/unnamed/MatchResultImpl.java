/*
 * Wraps a regex Matcher and its input as a MatchResult. The MatchGroups view is built on the first
 * getGroupValues call, and that same instance is returned on every later call.
 */
package unnamed;

import java.util.List;
import java.util.regex.Matcher;

public final class MatchResultImpl implements MatchResult {
    public final Matcher matcher;
    public final CharSequence input;
    /**
     * Stays null until getGroupValues first runs.
     */
    public MatchGroups cachedGroups;

    public MatchResultImpl(Matcher matcher, CharSequence charSequence) {
        this.matcher = matcher;
        this.input = charSequence;
    }

    @Override
    public final List getGroupValues() {
        MatchGroups matchGroups;
        MatchGroups cached = cachedGroups;
        if (cached != null) {
            return cached;
        }
        matchGroups = new MatchGroups(this);
        cachedGroups = matchGroups;
        return matchGroups;
    }
}
