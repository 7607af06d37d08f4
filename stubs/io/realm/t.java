// Stand-in for Realm's configuration (io.realm.t) and its builder t.a_2; the in-memory store needs no settings.
package io.realm;

public class t {
    t() {
    }

    public static class a_2 {
        /** Delete the store when its schema changes: the in-memory store starts empty each run anyway. */
        public a_2 a() {
            return this;
        }

        public t b() {
            return new t();
        }
    }
}
