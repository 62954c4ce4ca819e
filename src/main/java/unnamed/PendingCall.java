package unnamed;

/** The type of the old main screen's field pendingCall; nothing in the tree makes one or reads it. */
public final class PendingCall {
}
