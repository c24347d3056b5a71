// Stand-in for the outside g.api HTTP tool (ghttp): reading loosely typed flags.
package g.api.tools.ghttp;

public class BooleanUtil {

    /**
     * True for Boolean.TRUE, a non-zero number, or the text "true" (any case) or "1"; false for
     * null and anything else.
     */
    public static boolean isTrue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return false;
    }
}
