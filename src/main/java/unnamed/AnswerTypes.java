package unnamed;

/**
 * The answer types of UiUtils.classifyAnswer, codes 1..8 (accept, decline, wait, meter point, chat
 * reply, read, later, other), as the ordinals 0..7 that UiUtils.applyButtonStyle styles by.
 */
public final class AnswerTypes {
    public static int ordinalOf(int type) {
        return type >= 1 && type <= 8 ? type - 1 : -1;
    }
}
