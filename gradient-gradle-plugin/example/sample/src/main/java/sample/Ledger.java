package sample;

/** Not annotated: observed only because the build's `gradient { includes = ... }` names it. */
public class Ledger {
    private int entries;
    private String last;

    public void record(String text) {
        entries = entries + 1;
        last = text;
    }

    public int size() {
        return entries;
    }
}
