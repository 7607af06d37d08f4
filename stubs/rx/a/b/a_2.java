// Stand-in for RxAndroid's AndroidSchedulers under its short name (rx.a.b.a_2): a() is the main-thread scheduler.
package rx.a.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public final class a_2 {
    private a_2() {
    }

    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
