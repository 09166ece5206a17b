/*
 * A list of Survey objects parsed in order from a top-level JSON array; one malformed element
 * aborts the whole constructor.
 */
package com.galdaro.mas.android.library.v3.c.b;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

import com.galdaro.mas.android.library.v3.notifications.PushPreference;

public class SurveyList extends ArrayList {
	
	public SurveyList(String content) throws ParseException, JSONException {
		JSONArray array = new JSONArray(content);
		for (int i = 0; i < array.length(); i++) {
			Survey survey = new Survey(array.getJSONObject(i));
			this.add(survey);
		}
	}
	
	public Survey findPushSurvey(){
		// Returns the first published push-type survey in list order, or null if there is none.
		for (Iterator iterator = this.iterator(); iterator.hasNext();) {
			Survey survey = (Survey) iterator.next();
			if (survey.getType() == PushPreference.NOTIFICATION_PUSH && survey.isPublished()) {
                return survey;
            }
		}
		
		return null;
	}
}
