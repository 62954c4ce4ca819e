package unnamed;

/** Marks the part of a message's text that MessageTextUtils.extractSpanText gives back. */
public final class MarkerSpan {
}
