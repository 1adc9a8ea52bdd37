// Stand-in for the Parse SDK's entry point: keeps the app context (the store's files go to its
// files dir) and the server address that other HTTP calls of the app are built from. Nothing is
// sent anywhere: objects, users and files stay on this machine (see ParseStore).
package com.parse;

import android.content.Context;

public final class Parse {
    private static String server;

    private Parse() {}

    public static void initialize(Context context) {
        initialize(new Configuration.Builder(context).build());
    }

    public static void initialize(Configuration configuration) {
        String url = configuration.server;
        server = url == null || url.endsWith("/") ? url : url + "/";
        ParseStore.attach(configuration.context.getApplicationContext());
    }

    /** The server address given to initialize, ending in "/", or null. */
    public static String getServer() {
        return server;
    }

    public static final class Configuration {
        final Context context;
        final String server;

        private Configuration(Builder b) {
            context = b.context;
            server = b.server;
        }

        public static final class Builder {
            private final Context context;
            private String server;

            public Builder(Context context) {
                this.context = context;
            }

            /** Kept for the API's sake: the stand-in has one app and checks no key. */
            public Builder applicationId(String applicationId) {
                return this;
            }

            /** Kept for the API's sake: the stand-in checks no key. */
            public Builder clientKey(String clientKey) {
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            /** The stand-in always has its local datastore. */
            public Builder enableLocalDataStore() {
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
