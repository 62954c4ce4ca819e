/*
 * Immutable value holding an EGL surface with its width and height; a null surface is rejected at
 * construction, so equals and hashCode can call it directly.
 */
package unnamed;

import android.opengl.EGLSurface;

public final class OutputSurface {
    public final EGLSurface eglSurface;
    public final int width;
    public final int height;

    public OutputSurface(EGLSurface eGLSurface, int i, int i2) {
        if (eGLSurface == null) {
            throw new NullPointerException("Null eglSurface");
        }
        this.eglSurface = eGLSurface;
        this.width = i;
        this.height = i2;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof OutputSurface) {
            OutputSurface outputSurface = (OutputSurface) obj;
            // Equal only for the same surface by its equals and identical dimensions; for example
            // the same surface at 1920x1080 and at 1080x1920 differ.
            if (this.eglSurface.equals(outputSurface.eglSurface) && this.width == outputSurface.width && this.height == outputSurface.height) {
                return true;
            }
        }
        return false;
    }

    public int hashCode() {
        // Folds the three fields with the multiplier 1000003, XOR-ing each into the running value
        // after the multiply, with int overflow wrapping.
        return ((((this.eglSurface.hashCode() ^ 1000003) * 1000003) ^ this.width) * 1000003) ^ this.height;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("OutputSurface{eglSurface=");
        builder.append(this.eglSurface);
        builder.append(", width=");
        builder.append(this.width);
        builder.append(", height=");
        return builder.append(this.height).append("}").toString();
    }
}
