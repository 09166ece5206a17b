/*
 * Selects how getOption converts an option value it finds.
 */
package com.galdaro.visor.settings;

public enum ValueType {
	STRING,
	BOOLEAN,
	ARRAY_STRING,
	HASHMAP_STRING,
	ARRAY_HASHMAP_STRING
}
