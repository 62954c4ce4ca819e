package unnamed;

/** The main screen as the side menu's host. */
public interface SidemenuListener {
}
