/*
 * Each call returns a fresh UniqueRule with its own empty memory.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

public class UniqueRuleFactory {
    public static Rule create(String field) {
        return new UniqueRule(field);
    }
}
