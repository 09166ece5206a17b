/*
 * Registration side of RuleEngine: attaches a filter Rule to a rule id.
 */
package com.galdaro.mas.android.library.v3.rules;

import com.galdaro.mas.android.library.v3.rules.filters.Rule;

public interface RuleListener {
	public void addRule(final int ruleId, final Rule rule);
}
