package unnamed;

/**
 * Declares no members of its own and only joins CallableMarker and Function2 under one type.
 */
public interface ActionCallback extends CallableMarker, Function2 {}
