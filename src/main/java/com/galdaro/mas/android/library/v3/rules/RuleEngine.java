/*
 * Keeps lists of filter rules per record id. A record is accepted only if every rule registered
 * for its id accepts it.
 */
package com.galdaro.mas.android.library.v3.rules;

import android.util.SparseArray;

import com.galdaro.mas.android.library.v3.rules.filters.Rule;
import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

import java.util.ArrayList;

public class RuleEngine implements RuleListener {

	private SparseArray<ArrayList<Rule>> rules = new SparseArray<ArrayList<Rule>>();

	private RuleEngine() {}

	public static RuleListener create() {
        return new RuleEngine();
    }

	@Override
	public void addRule(final int ruleId, final Rule rule) {
		ArrayList<Rule> rulez = rules.get(ruleId);
		if (rulez == null) {
			rulez = new ArrayList<Rule>(1);
			rules.put(ruleId, rulez);
		}
		rulez.add(rule);
	}

	public boolean accepts(final BaseTrackingRecord record) {
		final ArrayList<Rule> ruleList = rules.get(record.getId());
		if (ruleList == null) {
			// Ids with no rules pass everything.
			return true;
		}
		for (final Rule r : ruleList) {
			// Stops at the first rejection, so later rules, including stateful ones such as
			// UniqueRule, are not consulted for that record.
			if (!r.accepts(record)) {
				return false;
			}
		}
		return true;
	}
}
