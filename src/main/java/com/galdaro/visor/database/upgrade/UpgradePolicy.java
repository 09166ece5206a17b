package com.galdaro.visor.database.upgrade;

import android.database.sqlite.SQLiteDatabase;

/**
 * Cada actualización que deba ser aplicada sobre la base de datos ha
 * de implementar esta interfaz, garantizando que el cambio se aplicará
 * sobre la versión que corresponda.
 */
public interface UpgradePolicy {
    /**
     * @param db recibe un objeto de tipo database con los permisos para realizar
     *           cualquier modificación sobre el esquema que corresponda a la
     *           versión
     */
    void apply(SQLiteDatabase db);
}
