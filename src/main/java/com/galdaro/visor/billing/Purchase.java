/*
 * Holds one store purchase as stored in the billing table: store SKU, publication date, time, JSON
 * payload and its signature, product type, and verified and consumed flags. PurchaseDao fills
 * instances from query rows and writes them back, and the id ties an instance to its row. The DAO
 * never reads or writes consumed, so that flag appears only in toString.
 */
package com.galdaro.visor.billing;

public class Purchase {
	/**
	 * Row id set by PurchaseDao.insert, or -1 when the insert gave no usable id; update matches on
	 * it.
	 */
	int id;
	/**
	 * PurchaseDao.hasRecentPurchase compares this column with a time in epoch milliseconds.
	 */
	private long date;
	private String sku;
	private String pubDate;
	private String json;
	private String signature;
	private String type;
	private boolean consumed;
	private boolean verified;

	public long getDate() {
		return date;
	}

	public String getSku() {
		return this.sku;
	}

	public String getPubDate() {
		return this.pubDate;
	}

	public String getJson() {
		return this.json;
	}

	public String getSignature() {
		return this.signature;
	}

	public String getType() {
		return this.type;
	}

	public boolean isVerified() {
		return this.verified;
	}	

	public void setId(int id) {
		this.id = id;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public void setConsumed(boolean consumed) {
		this.consumed = consumed;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	@Override
	public String toString() {
		return "id [" + id + "] date [" + date + "] sku [" + sku + "] pubDate [" + pubDate + "] consumed [" + consumed + "] type [" + type + "] verified [" + verified + "] json[" + json + "] signature [" + signature + "]";
	}
}
