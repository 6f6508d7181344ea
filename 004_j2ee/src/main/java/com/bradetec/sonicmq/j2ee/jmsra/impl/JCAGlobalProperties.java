/*
 * Process-wide settings kept in static fields with no locking, so every adapter instance in the
 * class loader sees the same values.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

/**
 * Container for property values used globally by the Resource Adapter
 */
public class JCAGlobalProperties {
    private static int s_referencesPerConnection = 10;
    private static int s_debugLevel = 0;

    public static void setReferencesPerConnection(int referencesPerConnection) {
        s_referencesPerConnection = referencesPerConnection;
    }
    
    public static int getReferencesPerConnection() {
        return s_referencesPerConnection;
    }
    
    /**
     * Only the sign of the argument matters. A positive value raises the level by one and a
     * negative value lowers it by one, so setDebugLevel(5) from 0 gives 1. Zero leaves the level
     * unchanged.
     */
    public static void setDebugLevel(int debugLevel) {
        if (debugLevel > 0) {
            s_debugLevel++;
        } else if (debugLevel < 0) {
            s_debugLevel--;
        }
    }
    
    public static int getDebugLevel() {
        return s_debugLevel;
    }
}
