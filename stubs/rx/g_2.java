// Stand-in for RxJava's Observer under its short name (rx.g_2).
package rx;

public interface g_2<T> extends Observer<T> {
}
