/*
 * Turns a content URI back into a File under one of the roots registered in rootsByName, rejecting
 * any result that lands outside its root.
 */
package unnamed;

import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public final class UriPathResolver {
    public final String authority;
    public final HashMap rootsByName = new HashMap();

    public UriPathResolver(String authority) {
        this.authority = authority;
    }

    /**
     * A path counts as inside when, after FileProvider.a on both, it equals the root or starts
     * with the root plus a slash; the slash keeps /data/ab from matching /data/a.
     */
    public static boolean isChildPath(String relativePath, String rootPath) {
        String normalizedPath = FileProvider.a(relativePath);
        String normalizedRoot = FileProvider.a(rootPath);
        if (normalizedPath.equals(normalizedRoot)) {
            return true;
        }
        return normalizedPath.startsWith(normalizedRoot + "/");
    }

    public final File getFileForUri(Uri uri) {
        String encodedPath = uri.getEncodedPath();
        // Splits the encoded path at its second slash: /files/a%20b.txt gives root files and file
        // a b.txt after decoding; a path with no second slash makes substring throw.
        int slashIndex = encodedPath.indexOf(47, 1);
        String rootName = Uri.decode(encodedPath.substring(1, slashIndex));
        String fileName = Uri.decode(encodedPath.substring(slashIndex + 1));
        File rootDir = (File) rootsByName.get(rootName);
        if (rootDir == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        File file = new File(rootDir, fileName);
        try {
            file = file.getCanonicalFile();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }
        if (isChildPath(file.getPath(), rootDir.getPath())) {
            return file;
        }
        throw new SecurityException("Resolved path jumped beyond configured root");
    }
}
