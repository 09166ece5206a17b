/*
 * Decides whether a menu item is shown to the user: any item that is not a web link passes, and a
 * web link passes if it lists no restrictions or if one of its restrictions is met. The
 * restriction checks are, in order, an access check per listed item id through LoginManager, a
 * match of the item's dotted sub paths against the configured subs, and a recent-purchase check on
 * its children. The OR chain stops at the first check that passes, so later, costlier checks are
 * skipped.
 */
package com.galdaro.visor.rules;

import c.b.a.a.b.l;

import com.galdaro.visor.billing.PurchaseDao;
import com.galdaro.visor.fragments.MenuAction;
import com.galdaro.visor.fragments.MenuItem2;
import com.galdaro.visor.login.LoginManager;

import java.util.List;

public class FlowItemFilter {
	
	private l settings;

	public FlowItemFilter(l settings) {
		this.settings = settings;
	}
	
	public boolean matches(MenuItem2 actionItem) {
		return isNotWebLink(actionItem) 
				|| (isUnrestricted(actionItem) 
						|| matchesAnyId(actionItem) 
						|| matchesAnySub(actionItem)
						|| matchesAnyFilter(actionItem));
	}
	
	private boolean isUnrestricted(MenuItem2 item) {
		return item.getItems().size() == 0 && item.getSubItems().size() == 0 && item.getChildren().size() == 0;
	}

	private boolean isNotWebLink(MenuItem2 item) {
		return item.getType() != MenuAction.WEB_LINK;
	}
	
	/**
	 * Stops at the first id the logged-in user has access to; an empty list gives false.
	 */
	private boolean matchesAnyId(MenuItem2 item) {
		boolean hasAccess = false;
		int size = item.getItems().size();
		for (int i = 0; !hasAccess && i < size; i++) {
			hasAccess = LoginManager.getInstance().hasAccess((String) item.getItems().get(i));
		}
		return hasAccess;
	}

	/**
	 * Each item path is tried against each configured path until one matches; with no settings or
	 * no configured subs the result is false.
	 */
	private boolean matchesAnySub(MenuItem2 item) {
		boolean acceptFlowAccess = false;
		if (hasSubs()) {
			// Check each of the item's subs against the configured subs.
			int size = item.getSubItems().size();
			List<String> subs = settings.e("subs");
			for (int i = 0; !acceptFlowAccess && i < size; i++) {
				String itemSubs[] = ((String) item.getSubItems().get(i)).split("\\.");
				for (int j = 0; j < subs.size() && !acceptFlowAccess; j++) {
					acceptFlowAccess = matchesPath(subs.get(j).split("\\."), itemSubs);
				}
			}
		}
		return acceptFlowAccess;
	}
	
	private boolean matchesAnyFilter(MenuItem2 item) {
		return PurchaseDao.hasRecentPurchase(item.getChildren(), item.getChildrenTitle());
	}
	
	private boolean hasSubs() {
		return settings != null && settings.e("subs").size() > 0;
	}
	
	// Compares dotted path segments; a "*" segment in o2 matches the rest of the path.
	private static boolean matchesPath(java.lang.String o1[], java.lang.String o2[]) {
		boolean match = true;
		int size = o2.length < o1.length ? o2.length : o1.length;
		for (int i = 0; i < size; i++) {
			if (o2[i].equals("*")) {
				i = size;
				match = true;
			} else if (!o1[i].equals(o2[i])) {
				match = false;
				i = size;
			}
		}
		if (o2.length > o1.length && match) {
			return o2[o1.length].equals("*");
		}
		return match;
	}

}
