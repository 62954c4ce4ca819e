package unnamed;

/** Small string helpers of the app's code and its library pieces. */
public final class ExceptionUtil {
    private ExceptionUtil() {
    }

    /** The parts joined into one string. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) sb.append(part);
        return sb.toString();
    }
}
