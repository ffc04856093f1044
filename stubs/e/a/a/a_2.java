// Stand-in for a date-time backport library's parse exception: the text is no ISO-8601 period.
package e.a.a;

public class a_2 extends RuntimeException {
    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
