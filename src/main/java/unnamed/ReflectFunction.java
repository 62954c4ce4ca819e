/*
 * Contract for a callable expression node, called by position or by an argument map, that
 * describes its parameters, return type, visibility and modifiers.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public interface ReflectFunction extends ExpressionNode {
    Object call(Object... args);
    Object callBy(Map args);
    List getParameters();
    CallExpression getReturnType();
    List getTypeParameters();
    VisibilityKind getVisibility();
    boolean isAbstract();
    boolean isFinal();
    boolean isOpen();
}
