/*
 * Static argument checks that throw IllegalArgumentException with the given message when the
 * object is null or the condition is false.
 */
package at.jku.isse.designspace.sdk.core.model.utils;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null)
            throw new IllegalArgumentException(message);
    }

    public static void isTrue(boolean expression, String message) {
        if (!expression)
            throw new IllegalArgumentException(message);
    }
}
