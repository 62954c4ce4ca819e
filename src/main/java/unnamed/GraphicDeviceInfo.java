/*
 * Immutable record of four strings, the GL and EGL versions and extension lists. Equality is on
 * all four, the hash mixes them in a fixed order, and toString gives a labelled text form.
 */
package unnamed;

public final class GraphicDeviceInfo
{

    public GraphicDeviceInfo(String s, String s1, String s2, String s3)
    {
        glVersion = s;
        eglVersion = s1;
        glExtensions = s2;
        eglExtensions = s3;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (obj instanceof GraphicDeviceInfo)
        {
            obj = (GraphicDeviceInfo)obj;
            // The fields are compared in order with String.equals, so a null field in this
            // instance throws NullPointerException.
            if (glVersion.equals(((GraphicDeviceInfo) (obj)).glVersion) && eglVersion.equals(((GraphicDeviceInfo) (obj)).eglVersion) && glExtensions.equals(((GraphicDeviceInfo) (obj)).glExtensions) && eglExtensions.equals(((GraphicDeviceInfo) (obj)).eglExtensions))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        // Starts from glVersion's hash XOR the constant, then for each later field multiplies by
        // the constant and XORs in its hash, so the order of the fields matters.
        return (((glVersion.hashCode() ^ 0xf4243) * 0xf4243 ^ eglVersion.hashCode()) * 0xf4243 ^ glExtensions.hashCode()) * 0xf4243 ^ eglExtensions.hashCode();
    }

    @Override
    public final String toString()
    {
        // Produces text of the form GraphicDeviceInfo{glVersion=…, eglVersion=…, glExtensions=…,
        // eglExtensions=…}.
        StringBuilder stringbuilder = new StringBuilder("GraphicDeviceInfo{glVersion=");
        stringbuilder.append(glVersion);
        stringbuilder.append(", eglVersion=");
        stringbuilder.append(eglVersion);
        stringbuilder.append(", glExtensions=");
        stringbuilder.append(glExtensions);
        stringbuilder.append(", eglExtensions=");
        stringbuilder.append(eglExtensions);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }

    public final String eglExtensions;
    public final String eglVersion;
    public final String glExtensions;
    public final String glVersion;
}
