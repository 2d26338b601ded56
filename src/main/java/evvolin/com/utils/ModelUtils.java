package evvolin.com.utils;

/**
 * Checks of the parts of an 18-character ID card number.
 */
public class ModelUtils {

    /**
     * True when the text is 17 digits, the body of an ID card number.
     */
    public static boolean isNum(String text) {
        return text != null && text.matches("\\d{17}");
    }

    /**
     * True when the character can close an ID card number: a digit or the check letter X (x).
     */
    public static boolean isEnd(char c) {
        return Character.isDigit(c) || c == 'X' || c == 'x';
    }
}
