// Stand-in for Realm's RealmConfiguration and its Builder; the in-memory store needs no settings.
package io.realm;

public class RealmConfiguration {
    RealmConfiguration() {
    }

    public static class Builder {
        /** Delete the store when its schema changes: the in-memory store starts empty each run anyway. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
