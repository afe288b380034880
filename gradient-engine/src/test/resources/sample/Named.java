/*
 * Root interface of the sample hierarchy, reached through Base.
 */
package sample;

public interface Named {
    String getName();
}
