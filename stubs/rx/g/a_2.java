// Stand-in for RxJava's Schedulers under its short name (rx.g.a_2): c() is the io scheduler.
package rx.g;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler c() {
        return Schedulers.io();
    }
}
