/*
 * Stand-in for Stetho (com.facebook.stetho), the debug bridge to Chrome DevTools, which no registry serves.
 * Only the initialisation calls the app makes: no dumpapp or inspector server is started.
 */
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public class Stetho {

    private static final String TAG = "Stetho";

    public static InitializerBuilder newInitializerBuilder(Context context) {
        return new InitializerBuilder(context);
    }

    /**
     * The returned provider has no members and so carries no dumper plugins, unlike Stetho's
     * default, which supplies the built-in ones.
     */
    public static DumperPluginsProvider defaultDumperPluginsProvider(Context context) {
        return new DumperPluginsProvider() {
        };
    }

    /**
     * Likewise empty, where Stetho's default lists the DevTools inspector modules.
     */
    public static InspectorModulesProvider defaultInspectorModulesProvider(Context context) {
        return new InspectorModulesProvider() {
        };
    }

    public static void initialize(Initializer initializer) {
        Log.i(TAG, "initialize: dumpapp=" + (initializer.dumperPluginsProvider != null)
                + " inspector=" + (initializer.inspectorModulesProvider != null));
    }

    public static class Initializer {
        final Context context;
        final DumperPluginsProvider dumperPluginsProvider;
        final InspectorModulesProvider inspectorModulesProvider;

        Initializer(InitializerBuilder builder) {
            this.context = builder.context;
            this.dumperPluginsProvider = builder.dumperPluginsProvider;
            this.inspectorModulesProvider = builder.inspectorModulesProvider;
        }
    }

    public static class InitializerBuilder {
        final Context context;
        DumperPluginsProvider dumperPluginsProvider;
        InspectorModulesProvider inspectorModulesProvider;

        InitializerBuilder(Context context) {
            this.context = context.getApplicationContext();
        }

        public InitializerBuilder enableDumpapp(DumperPluginsProvider provider) {
            this.dumperPluginsProvider = provider;
            return this;
        }

        public InitializerBuilder enableWebKitInspector(InspectorModulesProvider provider) {
            this.inspectorModulesProvider = provider;
            return this;
        }

        public Initializer build() {
            return new Initializer(this);
        }
    }
}
