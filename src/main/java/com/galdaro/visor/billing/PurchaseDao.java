/*
 * Reads and writes Purchase rows through the app's ContentResolver at the billing table URI.
 * insert and update map every Purchase field except consumed to columns. selectPurchases and
 * querySingle filter by SKU and publication date patterns. hasRecentPurchase checks whether any
 * listed SKU was bought within a number of hours, and deleteAll clears the table.
 */
package com.galdaro.visor.billing;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.database.BillingTable;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;

import java.util.ArrayList;
import java.util.List;

public class PurchaseDao {
	
	private static ContentResolver getResolver() {
		return VisorApp.getInstance().getContentResolver();
	}

	public static boolean insert(Purchase purchase) {
		ContentValues cv = new ContentValues();
		cv.put("date", purchase.getDate());
		cv.put("sku", purchase.getSku());
		cv.put("pubdate", purchase.getPubDate());
		cv.put("json", purchase.getJson());
		cv.put("signature", purchase.getSignature());
		cv.put("type", purchase.getType());
		cv.put("verified", purchase.isVerified());
		
		Uri result = getResolver().insert(BillingTable.billingUri, cv);
		// The new row id is parsed from the returned URI; an id that cannot be parsed becomes -1,
		// which is stored on the purchase and also signals failure.
		int purchaseId = NumberParser.parseIntOrDefault(BillingTable.idFromUri(result), -1);
		purchase.setId(purchaseId);
		return purchaseId != -1;
	}

	public static int update(Purchase purchase) {
		int updates = 0;
		if (purchase != null) {
			String whereId = "_id = ? ";
			// Matches the row by the id from insert or selectPurchases; returns the number of rows
			// changed, and 0 for a null purchase.
			String[] whereArgs = new String[] { "" + purchase.id };

			ContentValues cv = new ContentValues();
			cv.put("date", purchase.getDate());
			cv.put("sku", purchase.getSku());
			cv.put("pubdate", purchase.getPubDate());
			cv.put("json", purchase.getJson());
			cv.put("signature", purchase.getSignature());
			cv.put("type", purchase.getType());
			cv.put("verified", purchase.isVerified());
			
			updates = getResolver().update(BillingTable.billingUri, cv, whereId, whereArgs);
		}
		return updates;
	}

	public static List selectPurchases(String skuOrdenBBDD, String pubDateOrdenBD) {
		List purchaseList = null;

		int argsLenght = 0;
		if (skuOrdenBBDD != null) {
			argsLenght++;
		}
		if (pubDateOrdenBD != null) {
			argsLenght++;
		}

		String where = null;
		String[] whereArgs = new String[argsLenght];
		int i = 0;
		// Both filters use LIKE, so callers can pass % and _ wildcards, and two filters are joined
		// with AND; with both null there is no where clause and every row returns.
		if (!TextUtils.isEmpty(skuOrdenBBDD)) {
			where = "sku" + " like ? ";
			whereArgs[i] = skuOrdenBBDD;
			i++;
		}
		if (!TextUtils.isEmpty(pubDateOrdenBD)) {
			if (where == null) {
				where = "";
			} else {
				where = where + " AND ";
			}
			where = where + "pubdate" + " like ? ";
			whereArgs[i] = pubDateOrdenBD;
			i++;
		}

		String[] colNames = { "_id", "date", "sku", "pubdate", "json", "signature", "type", "verified" };
		// Rows come back ordered by date, oldest first.
		String sortBy = "date";
		Cursor cursor = getResolver().query(BillingTable.billingUri, colNames, where, whereArgs, sortBy);

		// A null cursor and a query with no rows both give null, never an empty list.
		if (cursor == null) {
			return null;
		}

		if (cursor.moveToFirst()) {
			Purchase purchase = null;
			int idCol = cursor.getColumnIndex("_id");
			int dateCol = cursor.getColumnIndex("date");
			int skuCol = cursor.getColumnIndex("sku");
			int pubDateCol = cursor.getColumnIndex("pubdate");
			int jsonCol = cursor.getColumnIndex("json");
			int signatureCol = cursor.getColumnIndex("signature");
			int typeCol = cursor.getColumnIndex("type");
			int verifiedCol = cursor.getColumnIndex("verified");
			purchaseList = new ArrayList();
			do {
				purchase = new Purchase();
				purchase.setId(cursor.getInt(idCol));
				purchase.setDate(cursor.getLong(dateCol));
				purchase.setSku(cursor.getString(skuCol));
				purchase.setPubDate(cursor.getString(pubDateCol));
				purchase.setJson(cursor.getString(jsonCol));
				purchase.setSignature(cursor.getString(signatureCol));
				purchase.setType(cursor.getString(typeCol));
				// verified is stored as an integer and read back as true only for 1.
				purchase.setVerified(cursor.getInt(verifiedCol) == 1);
				purchaseList.add(purchase);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return purchaseList;
	}

	/**
	 * @param skuOrdenBBDD
	 *            puede ser null
	 * @param pubDateOrdenBD
	 *            puede ser null
	 */
	public static Purchase querySingle(String skuOrdenBBDD, String pubDateOrdenBD) {
		List selectPurchases = selectPurchases(skuOrdenBBDD, pubDateOrdenBD);
		Purchase p = null;
		// Returns a purchase only for exactly one match: no rows gives null quietly, and two or
		// more are reported and also give null.
		if (selectPurchases != null && selectPurchases.size() == 1) {
			p = (Purchase) selectPurchases.get(0);
		} else if (selectPurchases != null && selectPurchases.size() != 1) {
			Logger.reportWtf("billing.DBWrapper","La llamada a selectOnePurchased(" + skuOrdenBBDD + "," + pubDateOrdenBD + ") ha devuelto " + selectPurchases.size() + " elementos.");
		}
		return p;
	}

	/**
	 * @return true si alguno de los SKU fue comprado recientemente
	 */
	public static boolean hasRecentPurchase(List skus, String timeLapseHours) {
		String[] colNames =	{ "sku" };

		// addQuotes is 1 only before the first placeholder, so commas go between placeholders but
		// not before the first one.
		int addQuotes = 1;
		// The lower bound is now minus the given hours, in milliseconds. With timeLapseHours "24"
		// and two SKUs, the clause ends in sku IN (? ,?) and the arguments are "24" followed by
		// the two SKUs.
		String where = "date > (strftime('%s', 'now') - ? * 3600) * 1000 AND sku IN (";
		String[] whereArgs = new String[1 + skus.size()];
		int i = 0;
		whereArgs[0] = timeLapseHours;
		for (int j = 1; j < whereArgs.length; j++) {
			i++;
			if (addQuotes == 0) {
				where = where + " ,";
			}
			where = where + "?";
			whereArgs[i] = ((String) skus.get(j - 1));
			addQuotes = 0;
		}
		where = where + ")";

		Cursor cursor = getResolver().query(BillingTable.billingUri, colNames, where, whereArgs, null);
		// True when at least one row matches.
		return cursor.moveToFirst();
	}

	public static int deleteAll() {
		return getResolver().delete(BillingTable.billingUri, null, null);
	}

}
