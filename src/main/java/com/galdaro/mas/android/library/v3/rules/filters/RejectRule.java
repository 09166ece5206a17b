/*
 * Rule that accepts no record, blocking every id it is registered under.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

final class RejectRule implements Rule{

	RejectRule() {}

	@Override
	public boolean accepts(final BaseTrackingRecord record) {
		// rejects every record
		return false;
	}
}
