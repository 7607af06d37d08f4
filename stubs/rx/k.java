// Stand-in for RxJava's SingleSubscriber under its short name (rx.k).
package rx;

public abstract class k<T> extends SingleSubscriber<T> {
}
