package unnamed;

/** The main screen's side menu state. */
public final class SidemenuState {
}
