package com.galdaro.visor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

import com.galdaro.visor.database.upgrade.policy.DateFormatUpgradePolicy;
import com.galdaro.visor.database.upgrade.policy.EmptyUpgradePolicy;
import com.galdaro.visor.database.upgrade.policy.PdfSecurityUpgradePolicy;

/**
 * Servirá el UpgradePolicy correctamente configurado basándose en la versión solicitada.
 * Si por algún motivo no es capaz de encontrar una UpgradePolicy que corresponda con ese
 * número de versión, lanzará una UpgradePolicyException.
 */
public class UpgradePolicyFactory {

    /**
     * Each case is the policy that raises the schema to that version. A new schema version needs a
     * case here, or upgrading to it throws.
     */
    public static UpgradePolicy getPolicy(int version) {
        UpgradePolicy p;
        switch (version) {
            case 1:
                p = new EmptyUpgradePolicy();
                break;
            case 2:
                p = new DateFormatUpgradePolicy();
                break;
            case 3:
                p = new PdfSecurityUpgradePolicy();
                break;
            default:
                throw new UpgradePolicyException("Not found UpgradePolicy for version " + version);
        }
        return p;
    }

    /**
     * Aplicará todas las modificaciones comprendidas
     * entre las versiones especificadas.
     *
     * @param oldVersion versión de partida exclusiva
     * @param newVersion versión de meta inclusiva
     */
    public static void upgradeRange(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs each intermediate policy in ascending order. For example, going from 1 to 3 applies
        // 2 and then 3, and when the two versions are equal nothing runs.
        for (int v = oldVersion + 1; v <= newVersion; v++) {
            UpgradePolicy p = getPolicy(v);
            p.apply(db);
        }
    }
}
