/*
 * Public entry for building a RejectRule outside its package.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

public class RejectRuleFactory {
    public static Rule create() {
        return new RejectRule();
    }
}
