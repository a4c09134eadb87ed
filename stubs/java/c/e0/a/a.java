// Stand-in for Album's Action (shrunk name c.e0.a.a): the result callback.
package c.e0.a;

public interface a<T> {
    /** onAction */
    void a(T result);
}
