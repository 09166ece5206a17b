/*
 * Public entry for building a MinValueRule outside its package.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

public class MinValueRuleFactory {
    public static Rule create(String field, int minThreshold) {
        return new MinValueRule(field, minThreshold);
    }
}
