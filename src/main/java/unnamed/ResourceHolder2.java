/*
 * Pairs a HolderOwner with a new ValueBuffer created with argument 3.
 */
package unnamed;

public final class ResourceHolder2 {
    
    public final HolderOwner owner;
    public final ValueBuffer buffer;
    
    public ResourceHolder2(HolderOwner owner) {
        this.owner = owner;
        buffer = new ValueBuffer(3);
    }
}
