package com.lanlevan.module.app;

/**
 * The app's Application as App builds it: DTBaseApplication with an empty init().
 */
public class BaseAppTest extends DTBaseApplication {
    /**
     * Left empty so only DTBaseApplication's own startup runs.
     */
    @Override
    public void init() {
    }
}
