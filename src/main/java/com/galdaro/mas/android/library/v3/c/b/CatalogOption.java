/*
 * One selectable option read from a JSON object whose id, title and subtitle are all required; a
 * missing key makes the constructor throw JSONException. It starts unselected, and
 * OptionCatalog.applySelection sets the flag.
 */
package com.galdaro.mas.android.library.v3.c.b;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogOption {

    private String optionId;

    private String optionTitle;

    private String optionSubtitle;

    private boolean selected;

    public CatalogOption(JSONObject data) throws JSONException {
        this.optionId = data.getString("id");
        this.optionTitle = data.getString("title");
        this.optionSubtitle = data.getString("subtitle");
        this.selected = false;
    }

    public String getId() {
        return optionId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public String getTitle() {
        return optionTitle;
    }

    public String getSubtitle() {
        return optionSubtitle;
    }
}
