/*
 * Stand-in for Stetho (com.facebook.stetho), the debug bridge to Chrome DevTools, which no registry serves.
 */
package com.facebook.stetho;

public interface InspectorModulesProvider {
}
