/*
 * Pairs a lowest and highest schema version as public ints, both 0 until set.
 */
package com.galdaro.visor.database;

public class VersionRange {
    public int minVersion;
    public int maxVersion;
}
