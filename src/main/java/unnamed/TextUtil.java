package unnamed;

public final class TextUtil {
    public static StringBuilder builderOf(String start) {
        return new StringBuilder(start);
    }
}
