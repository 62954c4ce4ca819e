/*
 * Lists the two graphics APIs as enum constants, OPENGL and VULKAN.
 */
package unnamed;

public enum GraphicsApi {
    OPENGL,
    VULKAN
}
