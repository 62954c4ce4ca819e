package unnamed;

/** A holder filled after the handlers that read it are built: the install-referrer service connection. */
public final class TimeoutRef {
    public Object connection;
}
