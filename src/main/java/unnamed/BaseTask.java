/*
 * Declares an abstract task type that adds no members of its own to AbstractBase.
 */
package unnamed;

public abstract class BaseTask extends AbstractBase{}
