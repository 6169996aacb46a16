package b.a.g.v;

/**
 * Text helpers; the class and method names are kept as the callers write them.
 */
public class k_2 {

    /**
     * True when the text holds at least one character that is not whitespace.
     */
    public static boolean G0(CharSequence text) {
        return text != null && text.toString().trim().length() > 0;
    }
}
