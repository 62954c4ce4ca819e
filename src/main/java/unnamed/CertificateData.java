/*
 * Wraps a byte array as a binder object under the ICertData descriptor, with identity based on the
 * array's hash and contents. Subclasses supply the bytes. getVersion returns the hash and
 * getConnection wraps the bytes in a handle, and these same two values answer transaction codes 2
 * and 1. Equality checks the peer's reported hash first and its unwrapped bytes second, so it
 * works against any SignInService.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public abstract class CertificateData extends TransactionBinder implements SignInService {
    public final int certificateHash;

    public CertificateData(byte[] array) {
        super("com.google.android.gms.common.internal.ICertData", 5);

        // Requires exactly 25 bytes via Checks.checkArgument. The hash comes from this array, but
        // equals compares getCertificateBytes, so the two must agree.
        Checks.checkArgument(array.length == 25);
        this.certificateHash = Arrays.hashCode(array);
    }

    public static byte[] stringToIso88591Bytes(String str) {
        try {
            // ISO-8859-1 is a charset every JVM must support, so the checked exception cannot
            // occur and becomes an AssertionError.
            return str.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public abstract byte[] getCertificateBytes();

    public final boolean equals(Object obj) {
        ObjectHandle handle;
        if (obj != null && (obj instanceof SignInService)) {
            try {
                SignInService signInService = (SignInService) obj;
                // The cheap hash comparison runs before the byte comparison; a RemoteException
                // from the peer counts as unequal.
                if (signInService.getVersion() == this.certificateHash && (handle = signInService.getConnection()) != null) {
                    return Arrays.equals(getCertificateBytes(), (byte[]) WrappedObjectHandle.unwrap(handle));
                }
                return false;
            } catch (RemoteException unused) {
                return false;
            }
        }
        return false;
    }

    public final int getVersion() {
        return this.certificateHash;
    }

    public final ObjectHandle getConnection() {
        return new WrappedObjectHandle(getCertificateBytes());
    }

    public final int hashCode() {
        return this.certificateHash;
    }

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel out) {
        // Any code other than 1 or 2 returns false, reporting it as unhandled.
        if (i == 1) {
            ObjectHandle handle = getConnection();
            out.writeNoException();
            ParcelUtil.writeStrongInterface(out, handle);
            return true;
        } else if (i == 2) {
            out.writeNoException();
            out.writeInt(this.certificateHash);
            return true;
        } else {
            return false;
        }
    }
}
