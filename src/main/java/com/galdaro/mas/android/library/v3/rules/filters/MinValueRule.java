/*
 * Accepts a record when the named field parses as an integer of at least minValue.
 */
package com.galdaro.mas.android.library.v3.rules.filters;

import com.galdaro.mas.android.library.v3.model.BaseTrackingRecord;

final class MinValueRule implements Rule {

	final String field;
	final int minValue;

	MinValueRule(final String field, final int minValue) {
		this.field = field;
		this.minValue = minValue;
	}

	@Override
	public boolean accepts(final BaseTrackingRecord record) {
		final String value = record.getString(field);
		// A null or empty value is rejected, and a non-numeric value throws NumberFormatException.
		// With minValue 3, "3" passes and "2" fails.
		return value != null && value.length() > 0 && Integer.parseInt(value) >= minValue;
	}
}
