/*
 * Four constants naming the origin of a resource, with no extra data.
 */
package com.galdaro.visor.download;

public enum ResourceKind {
	APPLICATION_RESOURCE,
	GLOBAL_PAYLOAD,
	PUBLICATION_TYPE,
	ISSUE
}
