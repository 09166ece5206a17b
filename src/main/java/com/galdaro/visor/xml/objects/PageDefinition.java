package com.galdaro.visor.xml.objects;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * One publication of the catalogue (a pub element): its attributes, its addons, the store product
 * ids of its subscriptions and the editions read from its dummies file.
 */
public class PageDefinition implements Serializable {
	private String id;
	private String name;
	private String date; // yyyyMMdd
	private String num;
	private String cover;
	private String coverThmb;
	private String dummies;
	private String productId;
	private String storeProductId;
	private String consumId;
	private String months;
	private List addons = new LinkedList();
	private List storeProductIds = new LinkedList();
	private List editions = new LinkedList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setCoverThmb(String coverThmb) {
		this.coverThmb = coverThmb;
	}

	public String getDummies() {
		return dummies;
	}

	public void setDummies(String dummies) {
		this.dummies = dummies;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getStoreProductId() {
		return storeProductId;
	}

	public void setStoreProductId(String storeProductId) {
		this.storeProductId = storeProductId;
	}

	public String getConsumId() {
		return consumId;
	}

	public void setConsumId(String consumId) {
		this.consumId = consumId;
	}

	public String getMonths() {
		return months;
	}

	public void setMonths(String months) {
		this.months = months;
	}

	public List getAddons() {
		return addons;
	}

	public void setAddons(List addons) {
		this.addons = addons;
	}

	public List getStoreProductIds() {
		return storeProductIds;
	}

	public List<AddonInfo> getEditions() {
		return editions;
	}

	public void setEditions(List editions) {
		this.editions = editions;
	}

	/**
	 * Returns the edition with the given id, or null when there is none.
	 */
	public AddonInfo getEdition(String id) {
		for (Object edition : editions) {
			if (((AddonInfo) edition).getId().equals(id)) {
				return (AddonInfo) edition;
			}
		}
		return null;
	}
}
