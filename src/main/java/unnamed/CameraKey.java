/*
 * Immutable key pairing a lifecycle owner with a camera identifier. Equality, hashing and toString
 * all use both fields, and neither field may be null.
 */
package unnamed;

public final class CameraKey {
    public final EventSource lifecycleOwner;
    public final CameraIdentifier cameraId;

    /**
     * The owner is checked before the id, so when both are null the message names lifecycleOwner.
     */
    public CameraKey(EventSource lifecycleOwner, CameraIdentifier cameraId) {

        if (lifecycleOwner == null) {
            throw new NullPointerException("Null lifecycleOwner");
        } else {
            this.lifecycleOwner = lifecycleOwner;
            if (cameraId == null) {
                throw new NullPointerException("Null cameraId");
            } else {
                this.cameraId = cameraId;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof CameraKey)) {
            return false;
        } else {
            CameraKey other = (CameraKey) obj;
            return this.lifecycleOwner.equals(other.lifecycleOwner) && this.cameraId.equals(other.cameraId);
        }
    }

    @Override
    public final int hashCode() {
        // The owner's hash is mixed with 1000003 before the XOR with the id's hash, so swapping
        // the two hashes usually changes the result.
        return ((this.lifecycleOwner.hashCode() ^ 1000003) * 1000003) ^ this.cameraId.hashCode();
    }

    @Override
    public final String toString() {
        return "Key{lifecycleOwner=" + this.lifecycleOwner + ", cameraId=" + this.cameraId + "}";
    }
}
