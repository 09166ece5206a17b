/*
 * Groups page buttons so that they behave as a set: selecting one hides the views of the others,
 * and deselecting a toggle button brings the others back to the front. It also exposes, as its
 * own, the union of its buttons' articles and their ids, each computed once and cached in
 * inherited fields. Buttons are collected through addButton, while clearOthers and raiseOthers
 * walk getChildren.
 */
package com.galdaro.visor.xml.objects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ButtonGroup extends PageItem {
	private Integer priority;
	private String selectedId;
	private String allowSelfDeactivate = "1";
	private List buttons = new ArrayList();

	public ButtonGroup() {
		// default region so the group has one even if no buttons are defined
		this.setRegion(0, 0, 900, 900);
	}

	public Integer getPriority() {
		// A missing priority reads as 0.
		return priority == null ? 0 : priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	public String getAllowSelfDeactivate() {
		return allowSelfDeactivate;
	}

	public void setAllowSelfDeactivate(String allowSelfDeactivate) {
		// Null or empty input keeps the current value, which is "1" by default.
		if (!TextUtils.isEmpty(allowSelfDeactivate)) {
			this.allowSelfDeactivate = allowSelfDeactivate;
		}
	}

	@Override
	public String getIconName() {
		return null;
	}

	public void addButton(ButtonItem item) {
		buttons.add(item);
	}

	public void clearOthers(ButtonItem selectedButton) {
		List list = getChildren();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ButtonItem item = (ButtonItem) iterator.next();
			if (selectedButton != item) {
				item.hideView();
			}
		}
	}

	public void raiseOthers(ButtonItem selectedButton) {
		List list = getChildren();
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			ButtonItem item = (ButtonItem) iterator.next();
			// Nothing is raised unless the button being deselected is a toggle.
			if (selectedButton.isToggle() && selectedButton != item) {
				item.raiseView();
			}
		}
	}

	@Override
	public synchronized int[] getItemIds() {
		// With no buttons the cache is left untouched and the inherited itemIds value is returned
		// as is. Once the cache is filled, later addButton calls do not change it.
		if (buttons.size() > 0) {
			if (itemIds == null) {
				Article[] articles = this.getArticles();

				itemIds = new int[articles.length];
				for (int i = 0; i < articles.length; i++) {
					itemIds[i] = articles[i].getId();
				}
			}
		}

		return itemIds;
	}

	@Override
	public Article[] getArticles() {
		if (articles == null) { // only computed once
			if (buttons.size() == 0) {
				articles = EMPTY_ARTICLES;
			} else {
				// first, remove any duplicates using an intermediate set
				HashSet uniqueArticles = new HashSet();
				Iterator buttonIt = buttons.iterator();
				while (buttonIt.hasNext()) {
					ButtonItem buttonItem = (ButtonItem) buttonIt.next();
					Article[] buttonArticles = buttonItem.getArticles();
					if (buttonArticles != null) { // some buttons have no articles
						for (int a = 0; a < buttonArticles.length; a++) {
							uniqueArticles.add(buttonArticles[a]);
						}
					}
				}
				// finally, pass the uniques to the final array
				articles = new Article[uniqueArticles.size()];
				uniqueArticles.toArray(articles);
			}
		}
		return articles;
	}
}
