/*
 * Accepts only the first record for each distinct field value, remembering every value seen for
 * the life of the instance.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

import java.util.ArrayList;

final class UniqueRule implements Rule {

	final String field;
	private ArrayList<String> seenValues;

	UniqueRule(final String field) {
		this.field = field;
		seenValues = new ArrayList<String>();
	}

	@Override
	public boolean accepts(final BaseTrackingRecord record) {
		final String value = record.getString(field);
		// Lookup is linear in the number of values seen. A null field value counts as a value too,
		// so only the first null passes.
		if (seenValues.contains(value)) {
			return false;
		} else {
			seenValues.add(value);
			return true;
		}
	}
}
