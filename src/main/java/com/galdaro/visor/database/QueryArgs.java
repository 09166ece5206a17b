/*
 * Mutable holder of query parts that DBContentProvider.buildQuery fills and the provider's query,
 * insert, update and delete read; table stays null for unmatched URIs.
 */
package com.galdaro.visor.database;

class QueryArgs {

    public int matchCode;
    public String table;
    public String[] projection;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;
    final DBContentProvider provider;
    
    QueryArgs(DBContentProvider provider) {
        this.provider = provider;
      
    }
}
