package unnamed;

/** What a menu row does when chosen: its value goes to onAction. */
public interface ActionListener {
    void onAction(int action);
}
