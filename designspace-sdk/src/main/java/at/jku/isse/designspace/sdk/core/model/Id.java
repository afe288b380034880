package at.jku.isse.designspace.sdk.core.model;

/**
 * Identifies an element across workspaces. Equal and hashed by its value; its string form is the
 * bare number, which GrpcUtils.serializeValue writes after the "e" tag.
 */
public final class Id {
    private final long value;

    private Id(long value) {
        this.value = value;
    }

    public static Id of(long value) {
        return new Id(value);
    }

    public static Id of(String value) {
        return new Id(Long.parseLong(value));
    }

    public long value() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Id && ((Id) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
