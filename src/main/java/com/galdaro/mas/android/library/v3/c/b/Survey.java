/*
 * One survey entry parsed from a JSON object; every listed key is required, and getString or
 * getBoolean throw JSONException when one is missing or of the wrong kind.
 */
package com.galdaro.mas.android.library.v3.c.b;

import com.galdaro.mas.android.library.v3.notifications.PushPreference;
import com.galdaro.mas.android.library.v3.notifications.Utils;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Survey {

    private Date lastModified;

    private String surveyId;

    private String filePath;

    private boolean published;

    private PushPreference type;

    private String name;

    public Survey(JSONObject data) throws ParseException, JSONException {
        this.filePath = data.getString("file_path");
        this.name = data.getString("name");
        this.published = data.getBoolean("published");
        // The timestamp must be day-month-year with 24-hour time and a numeric zone offset, or
        // ParseException is thrown.
        this.lastModified = Utils.parseDate(data.getString("last_modified"), "dd-MM-yyyy HH:mm:ss Z");
        this.surveyId = data.getString("survey_id");
        this.type = parseType(data.getString("type_survey"));
    }

    public Date getLastModified() {
        return lastModified;
    }

    public String getSurveyId() {
        return surveyId;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isPublished() {
        return published;
    }

    public PushPreference getType() {
        return type;
    }

    public PushPreference parseType(String type) {
        // Every input, known or not, yields NOTIFICATION_PUSH: it is the default and also the only
        // value the match assigns.
        PushPreference t = PushPreference.NOTIFICATION_PUSH;

        if (type.equals(PushPreference.NOTIFICATION_PUSH.toString())) {
            t = PushPreference.NOTIFICATION_PUSH;
        }

        return t;
    }
}
