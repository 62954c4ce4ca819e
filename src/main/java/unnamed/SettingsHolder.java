/*
 * Plain mutable holder pairing a target, a response source and an enabled flag.
 */
package unnamed;

public final class SettingsHolder {
    public Target target;

    public Response source;

    public boolean enabled;
}
