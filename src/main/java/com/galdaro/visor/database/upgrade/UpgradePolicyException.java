package com.galdaro.visor.database.upgrade;

/**
 * Excepción lanzada durante el ciclo de actualización cuando no existe
 * una UpgradePolicy para la versión solicitada.
 */
public class UpgradePolicyException extends RuntimeException {

    /**
     * Unchecked, so an unknown version aborts the upgrade without callers having to declare it.
     */
    public UpgradePolicyException() {
        super();
    }

    public UpgradePolicyException(String msg) {
        super(msg);
    }

}
