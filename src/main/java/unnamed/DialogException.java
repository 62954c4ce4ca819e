/*
 * Exception that carries an error code and a URL along with its message, and prints all three in
 * toString.
 */
package unnamed;

public final class DialogException extends FacebookException {
    public static final long serialVersionUID = 1;
    public final int errorCode;
    public final String url;

    public DialogException(String str, int i, String str2) {
        super(str);
        this.errorCode = i;
        this.url = str2;
    }

    @Override // java.lang.Throwable
    public final String toString() {
        // Output looks like {FacebookDialogException: errorCode: 5, message: Failed, url: null}. A
        // null url or message is printed as null.
        StringBuilder sb = new StringBuilder("{FacebookDialogException: ");
        sb.append("errorCode: ");
        sb.append(this.errorCode);
        sb.append(", message: ");
        sb.append(getMessage());
        sb.append(", url: ");
        sb.append(this.url);
        sb.append("}");
        String sb2 = sb.toString();
        Intrinsics.checkNotNullExpressionValue(sb2, "StringBuilder()\n        …(\"}\")\n        .toString()");
        return sb2;
    }
}
