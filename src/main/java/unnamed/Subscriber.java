package unnamed;

/**
 * Adds no members to ParentJob.
 */
public interface Subscriber extends ParentJob
{
}
