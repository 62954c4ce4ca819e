/*
 * An immutable value holding an architecture, a library name and a build id, with equality over
 * all three fields, a matching hash and a readable string form.
 */
package unnamed;

public final class BuildIdMapping extends ah0 {
    public final String arch;

    public final String buildId;
    public final String libraryName;

    public BuildIdMapping(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ah0) {
            BuildIdMapping other = (BuildIdMapping) (ah0) obj;
            // All three fields are dereferenced here and in hashCode, so each must be non-null.
            if (this.arch.equals(other.arch) && this.libraryName.equals(other.libraryName) && this.buildId.equals(other.buildId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each step xors in one field's hash and multiplies by 1000003, so field order matters:
        // swapping the libraryName and buildId values usually gives a different hash.
        return ((((this.arch.hashCode() ^ 1000003) * 1000003) ^ this.libraryName.hashCode()) * 1000003) ^ this.buildId.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BuildIdMappingForArch{arch=");
        sb.append(this.arch);
        sb.append(", libraryName=");
        sb.append(this.libraryName);
        sb.append(", buildId=");
        sb.append(this.buildId);
        sb.append("}");
        return sb.toString();
    }
}
