// Stand-in for RxJava's CompositeSubscription under its short name (rx.j.b_2), wrapping the real one.
package rx.j;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public final class b_2 {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void a(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void a() {
        subscriptions.unsubscribe();
    }
}
