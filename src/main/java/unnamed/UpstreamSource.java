package unnamed;

/** What an upstream holder holds. */
public interface UpstreamSource {
}
