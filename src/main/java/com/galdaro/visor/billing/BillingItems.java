/*
 * Holds the store SKUs offered for a publication together with the inventory, the page config and
 * past purchases, and presents them to the purchase UI as one ordered list. The constructor builds
 * two maps between each store SKU and the spelling used in the config or publication type, matched
 * case-insensitively. getSkusByType filters by type and returns configured spellings. getSkuAt
 * maps a list position back to a store SKU, in-app first and subscriptions after, and count gives
 * the matching size. Subscriptions are offered only while canSubscribe allows them.
 */
package com.galdaro.visor.billing;

import android.text.TextUtils;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.xml.objects.PageDefinition;
import com.galdaro.visor.xml.objects.PublicationType;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class BillingItems {
	private List skus;
	private PageDefinition config;
	private c.b.a.a.b.l inventory;
	private List purchases;

	/**
	 * Day counts that getDescription matches against the number after the last dot of a
	 * subscription SKU.
	 */
	private final int monthlyDays = 30;
	private final int annualDays = 365;
	
	/**
	 * Keys are store SKUs and values the matching config or definition spelling; originalToSku
	 * holds the reverse. SKUs that match nothing appear in neither map.
	 */
	private Hashtable skuToOriginal;
	private Hashtable originalToSku;
	
	/**
	 * Throws if skuList or inv is null. config.getStoreProductIds() is iterated without a null check.
	 */
	public BillingItems(final List skuList, final c.b.a.a.b.l inv, PageDefinition config, PublicationType definition, List purchases) {
		if (skuList == null || inv == null) {
			Logger.reportWtf("BillingItems","Los parametros skuList [" + skuList + "] e inv [" + inv + "] no pueden ser null");
			throw new IllegalArgumentException();
		}

		this.skus = skuList;
		this.inventory = inv;
		this.config = config;
		this.purchases = purchases;
		
		skuToOriginal = new Hashtable();
		originalToSku = new Hashtable();
		// Checks run in the order product id, consumable id, definition ids, config ids, and a
		// later match overwrites an earlier put. For example, store SKU "ABC" with config product
		// id "abc" maps "ABC" to "abc" and "abc" to "ABC".
		for (Iterator iterator = skuList.iterator(); iterator.hasNext();) {
			String sku = (String) iterator.next();
			if (config != null) {
				// Else-if means a SKU equal to both the product id and the consumable id is mapped
				// through the product id at this step.
				if (config.getStoreProductId() != null && sku.equalsIgnoreCase(config.getStoreProductId())) {
					skuToOriginal.put(sku, config.getStoreProductId());
					originalToSku.put(config.getStoreProductId(), sku);
				} else if (config.getConsumId() != null && sku.equalsIgnoreCase(config.getConsumId())) {
					skuToOriginal.put(sku, config.getConsumId());
					originalToSku.put(config.getConsumId(), sku);
				}
			}
			if (definition != null) {
				List definitionsSkus = definition.getStoreProductIds();
				if (definitionsSkus != null) {
					for (Iterator iterator2 = definitionsSkus.iterator(); iterator2.hasNext();) {
						String arsmsku = (String) iterator2.next();
						if (sku.equalsIgnoreCase(arsmsku)) {
							skuToOriginal.put(sku, arsmsku);
							originalToSku.put(arsmsku, sku);
						}
					}
				}
			}			
			if (config != null) {
				List moreSkus = config.getStoreProductIds();
				for (Iterator iterator2 = moreSkus.iterator(); iterator2.hasNext();) {
					String arsmSku = (String) iterator2.next();
					if (sku.equalsIgnoreCase(arsmSku)) {
						skuToOriginal.put(sku, arsmSku);
						originalToSku.put(arsmSku, sku);
					}
				}
			}
		}
	}

	/**
	 * @param type
	 *            puede ser "inapp", "subs" o null
	 */
	public List getSkusByType(String type) {
		if (this.inventory == null || this.skus == null) {
			Logger.logError("BillingItems", "Los parametros skuList (" + this.skus + ") e inv (" + this.inventory + ") no pueden ser null en la llamada a retrieveSKUproduct");
			return null;
		}

		// When canSubscribe is false, subscriptions are withheld entirely, not filtered one by
		// one.
		if ("subs".equals(type) && !this.canSubscribe()) {
			return null;
		}
		List skuList = null;
		for (final Iterator i = this.skus.iterator(); i.hasNext();) {
			String sku = (String) i.next();
			c.b.a.a.b.o sd = this.inventory.a(sku);
			if (sd != null) {
				String detailsType = sd.b();
				// When b() returns null, e() supplies the value compared against type.
				if (detailsType == null) {
					detailsType = sd.e();
				}
				// A null type keeps every SKU found in inventory. Results are the mapped original
				// spellings, so an unmapped SKU adds a null entry. When nothing matches, the
				// result is null, not an empty list.
				if (type == null || type != null && type.equals(detailsType)) {
					if (skuList == null) {
						skuList = new ArrayList();
					}
					skuList.add(skuToOriginal.get(sku));
				}
			} else {
				// SKUs with no inventory entry are reported and skipped, so they never appear in
				// any list.
				Logger.reportWtf("BillingItems","No existe en el market el SKU [" + sku + "]");
			}
		}

		return skuList;
	}

	public boolean canSubscribe() {
		// config.getMonths() and each purchase's months must parse as integers. Returns false as
		// soon as a past purchase covers more months than this config: config 6 with a purchase of
		// 12 blocks subscriptions, while purchases of 6 or fewer allow them.
		int maxMonths = Integer.valueOf(config.getMonths()).intValue();

		for (Iterator iterator = purchases.iterator(); iterator.hasNext();) {
			PageDefinition purchaseConfig = (PageDefinition) iterator.next();
			int months = Integer.valueOf(purchaseConfig.getMonths()).intValue();
			if (months > maxMonths) {
				return false;
			}
		}
		return true;
	}

	public String getSkuAt(int position) {
		String sku;
		List allInApp = getSkusByType("inapp");
		if (allInApp != null) {
			// Positions below the in-app count index the in-app list; later positions index
			// subscriptions after subtracting that count. For example, 3 in-app items and position
			// 4 give subscription index 1. The chosen original spelling is then mapped back to the
			// store SKU.
			if (position < allInApp.size()) {
				sku = (String) this.originalToSku.get(allInApp.get(position));
			} else {
				// es sub
				List allSubs = getSkusByType("subs");
				sku = (String) this.originalToSku.get(allSubs.get(position - allInApp.size()));
			}
		} else {
			List allSubs = getSkusByType("subs");
			sku = (String) this.originalToSku.get(allSubs.get(position));
		}
		return sku;
	}
	
	public boolean hasSubscriptions() {
		List allSubs = getSkusByType("subs");
		return allSubs != null && allSubs.size() > 0;
	}

	public String getOriginalSku(String sku) {
		// Returns null for a SKU that matched no config or definition id.
		return skuToOriginal != null ? (String) skuToOriginal.get(sku) : null;
	}
	
	public c.b.a.a.b.o getSkuDetails(String sku) {
		return inventory.a(sku);
	}
		
	public PageDefinition getConfig() {
		return config;
	}
	
	public int count() {
		// Subscriptions are counted only when canSubscribe holds, in the same order getSkuAt
		// reads, so every position below the count has a list to index.
		int totalItems = 0;
		List allSubs = getSkusByType("subs");
		if (allSubs != null && this.canSubscribe()) {
			totalItems += allSubs.size();
		}
		List allInApp = getSkusByType("inapp");
		if (allInApp != null) {
			totalItems += allInApp.size();
		}
		return totalItems;
	}

	public String getDescription(String skuId) {
		String descripcion = skuId;
		if (skuId != null) {
			// A null from isSubscription (no recognised type) leaves the SKU itself as the
			// description.
			Boolean subscription = isSubscription(skuId);
			if (subscription != null) {
				if (!subscription) {
					// In-app items use the inventory entry's d() text first, then the config name,
					// then the raw SKU.
					String productDescription = "";
					c.b.a.a.b.o skuDetails = getSkuDetails(skuId);
					if (skuDetails != null) {
						productDescription = skuDetails.d();
					}
					if (TextUtils.isEmpty(productDescription)) {
						productDescription = config.getName();
					}
					if (!TextUtils.isEmpty(productDescription)) {
						descripcion = productDescription;
					}
				} else {
					// The pattern splits on literal dots, and a trailing segment of 30 or 365
					// selects the monthly or annual label; "pub.sub.365" gives the annual text.
					// Any other number or a non-numeric tail keeps the raw SKU.
					String[] skuIdParts = skuId.split("\\x2E");
					if (skuIdParts != null && skuIdParts.length > 0) {
						String lastPart = skuIdParts[skuIdParts.length - 1];
						try {
							Integer numberOfDays = Integer.valueOf(lastPart);
							switch (numberOfDays) {
								case monthlyDays:
									descripcion = ResourceHelper.resolveResourceName("text_billing_sus_monthly");
									break;
								case annualDays:
									descripcion = ResourceHelper.resolveResourceName("text_billing_sus_annual");
									break;
							}
						} catch (NumberFormatException nfe) {
						}
					}
				}
			}
		}
		return descripcion;
	}

	private Boolean isSubscription(String skuId) {
		if (skuId != null) {
			c.b.a.a.b.o skuDetails = this.inventory.a(skuId);
			// The type is compared case-insensitively, and any value other than subs or inapp
			// gives null.
			if (skuDetails.b() != null) {
				String productType = skuDetails.b();
				if (productType.equalsIgnoreCase("subs")) {
					return true;
				} else if (productType.equalsIgnoreCase("inapp")) {
					return false;
				}
			}
		}
		return null;
	}
	
	@Override
	public String toString() {
		// Intended for logging; lists show the original spellings, and a type with no matches is
		// left out.
		List allInApp = getSkusByType("inapp");
		List allSubs = getSkusByType("subs");
		String buffer = "";
		if (allInApp != null) {
			buffer = buffer + "INAPP (" + allInApp.size() + ")" + allInApp + " ";
		}
		if (allSubs != null) {
			buffer = buffer + "SUBS (" + allSubs.size() + ")" + allSubs;
		}
		return buffer;
	}
}
