/*
 * Abstract parent in the test sample, with a field and methods that Item inherits and overrides.
 */
package sample;

public abstract class Base implements Named {
    protected String name;

    public String getName() { return name; }

    public void describe() { System.out.println(name); }

    public void reset() { name = null; }

    public void clear() { name = ""; }

    public void print() { System.out.println(name); }
}
