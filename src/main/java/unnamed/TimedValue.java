package unnamed;

/** A value and when it was set (ms). */
public final class TimedValue {
    public Object value;
    public long time;
}
