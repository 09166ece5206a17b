/*
 * Parses and holds the option catalog as a map from category name to its list of CatalogOption,
 * and tracks chosen option ids in a separate set. applySelection marks both the options and the
 * set, while setSelected changes only the set; the id queries read the set, not the options'
 * flags.
 */
package com.galdaro.mas.android.library.v3.c.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptionCatalog {

	private Set selected = new HashSet();

	private Map categories = new HashMap();

	public OptionCatalog() {
	}

	public OptionCatalog(String content) throws JSONException {
		// The expected shape is an object whose categories array holds objects with a category
		// name and an options array; any missing key throws JSONException and stops the whole
		// parse.
		JSONArray array = new JSONObject(content).getJSONArray("categories");

		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);

			String categoryName = object.getString("category");
			JSONArray options = object.getJSONArray("options");
			List list = new ArrayList();
			for (int j = 0; j < options.length(); j++) {
				CatalogOption s = new CatalogOption(options.getJSONObject(j));
				list.add(s);
			}

            // A category name seen twice keeps only the later option list, since the map entry is
            // replaced.
            this.putCategory(categoryName, list);
		}
	}

    public Map getCategories() {
        return categories;
    }

    public void putCategory(String category, List options) {
        this.categories.put(category, options);
    }

	/**
	 *
	 * Sets the already selected options for the user
	 * @param selection
	 */
	public void applySelection(Set selection) {
		// Ids in the selection that match no option are ignored; with options x and y and
		// selection {x, z}, only x is marked and added.
		for (String category : (Set<String>) this.getCategories().keySet()) {
            for (CatalogOption o : (List<CatalogOption>) this.getCategories().get(category)) {
                if (selection.contains(o.getId())) {
                    o.setSelected(true);
					this.selected.add(o.getId());
                }
            }
        }
	}

	public boolean isSelected(String optionId){
		return this.selected.contains(optionId);
	}

	public void setSelected(boolean isSelected, String optionId){
		if (isSelected) {
			this.selected.add(optionId);
		} else {
			this.selected.remove(optionId);
		}
	}

	/**
	 *
	 * Returns all the option ids in the system
	 */
	public Set getAllOptionIds(){
		Set allIds = new HashSet();

		for (String category : (Set<String>) this.categories.keySet()) {
			for (CatalogOption option : (List<CatalogOption>) this.categories.get(category)) {
				allIds.add(option.getId());
			}
		}

		return allIds;
	}

	/**
	 *
	 * Returns all the option ids the user selected
	 */
	public Set getSelectedIds(){
		// The live set is returned, so changes the caller makes alter the catalog's selection.
		return this.selected;
	}

	/**
	 *
	 * Returns all the option ids that the user didn't select
	 */
	public Set getUnselectedIds(){
		// Continuing the example above, the result would be {y}.
		Set unselected = new HashSet();

		for (String category : (Set<String>) this.getCategories().keySet()) {
			for (CatalogOption option : (List<CatalogOption>) this.getCategories().get(category)) {
				if (!this.selected.contains(option.getId())) {
					unselected.add(option.getId());
				}
			}
		}

		return unselected;
	}
}
