/*
 * Key lists for each kind of event, passed to records as their key names; the order of each array
 * sets the value order that toValueArray produces. Keys named "timespan" match the default key
 * that recordTimespan writes.
 */
package com.galdaro.mas.android.library.v3.model;

public interface TrackingKeys {

	/**
	 * A record with these keys produces a zero-length value array.
	 */
	public static final String[] EMPTY_KEYS = {};

	public static final String[] PUBLICATION_KEYS = { "tpuIDsys", "tpuID", "tpuName", "pubID", "pubName", "pubDate", "edcID", "edcName", "addonID",
			"addonName", "accesType", "user" };

	public static final String[] ARTICLE_VIEW_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "artId", "timespan", "title", "section", "URL" };

	public static final String[] ARTICLE_CLICK_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "artId", "addataId", "metadata", "timespan",
			"section", "position", "clicked", "URL" };

	public static final String[] SOCIAL_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "artId", "title", "socialId", "URL" };

	public static final String[] ARTICLE_SHARE_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "artId", "section", "title", "URL", "urlType",
			"categorize" };

	public static final String[] CATEGORY_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "artId", "categorize" };

	public static final String[] SECTION_KEYS = { "tpuIDsys", "tpuID", "pubID", "edcID", "addonID", "section", "timespan" };
}
