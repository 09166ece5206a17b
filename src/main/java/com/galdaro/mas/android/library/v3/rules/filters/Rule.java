/*
 * Filter predicate that RuleEngine applies to each record of its id.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

public interface Rule {
	public boolean accepts(BaseTrackingRecord record);
}
