/*
 * Generic holder bounded by Named, used as the type of Item's box field.
 */
package sample;

public class Box<T extends Named> {
    private T content;

    public T get() { return content; }

    public void put(T content) { this.content = content; }
}
