/*
 * Annotated model class of the test sample. It extends Base and holds count and a Box of itself.
 * It overrides the inherited methods in different ways: calling super, printing its own field, or
 * doing nothing.
 */
package sample;

import at.jku.isse.psma.gradient.annotation.GradientModel;

@GradientModel
public class Item extends Base {
    private int count;
    private Box<Item> box;

    public int getCount() { return count; }

    public void setCount(int count) { this.count = count; }

    public void pack() { box = new Box<>(); box.put(this); }

    public int twice() { return count + count; }

    /**
     * The number of iterations depends on the argument, so no fixed count of writes follows from
     * the code.
     */
    public void grow(int times) {
        for (int i = 0; i < times; i++) {
            count = count + 1;
        }
    }

    @Override
    public void describe() {
        super.describe();
        System.out.println(count);
    }

    @Override
    public void reset() { super.reset(); }

    @Override
    public void clear() { }

    @Override
    public void print() { System.out.println(count); }

    protected static class Part { }

    private static class Secret { }
}
