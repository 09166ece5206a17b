/*
 * Upgrade step for version 1 that leaves the schema unchanged, so upgradeRange can pass through
 * it.
 */
package com.galdaro.visor.database.upgrade.policy;

import android.database.sqlite.SQLiteDatabase;

import com.galdaro.visor.database.upgrade.UpgradePolicy;

public class EmptyUpgradePolicy implements UpgradePolicy {

    public EmptyUpgradePolicy() {

    }

    @Override
    public void apply(SQLiteDatabase db) {
        // Do nothing
    }
}
