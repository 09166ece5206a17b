/*
 * Fetches the survey catalog and a survey's notification file over HTTP with one shared client,
 * using 5-second connect and read timeouts. Every failure, whether a non-2xx status or a caught
 * exception, comes back as null. A successful notification download is also written to the on-disk
 * cache before it is parsed.
 */
package com.galdaro.mas.android.library.v3.notifications;

import android.util.Log;

import com.galdaro.mas.android.library.v3.c.b.OptionCatalog;
import com.galdaro.mas.android.library.v3.c.b.Survey;
import com.galdaro.mas.android.library.v3.c.b.SurveyList;

import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;

class NotificationHttpClient {

    private HttpClient client;

    public NotificationHttpClient(){
        this.client = createHttpClient();
    }

    /**
     * serverUrl must end with a slash, since the catalog file name is appended directly.
     */
    public SurveyList fetchSurveys(final String serverUrl) {
        SurveyList result = null;
        try {
            HttpResponse surveys = get(client, serverUrl + Constants.SURVEYS_CATALOG_FILENAME);
            // A non-2xx status is only logged with its code, and the result stays null.
            if(!isSuccess(surveys.getStatusLine())){
                Log.i("Calls", Constants.SURVEY_FILE_MESSAGE + surveys.getStatusLine().getStatusCode());
            } else {
                result = new SurveyList(Utils.readStream(surveys.getEntity().getContent()));
            }
        } catch (IOException e) {
            // Stack traces print only for exceptions that carry a message; either way null is
            // returned.
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
        } catch (ParseException e) {
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            if (e.getMessage() != null) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * pushSurvey must be non-null; the caller checks findPushSurvey first. The cache is written
     * only when the server answered 2xx.
     */
    public OptionCatalog fetchNotifications(final String serverUrl, final String filesPath, final Survey pushSurvey){
        OptionCatalog result = null;
        try {
            HttpResponse notifications = get(client, serverUrl + pushSurvey.getFilePath());
            if(!isSuccess(notifications.getStatusLine())){
                Log.i("Calls", Constants.NOTIFICATION_FILE_MESSAGE + notifications.getStatusLine().getStatusCode());
            } else {
                String content = Utils.readStream(notifications.getEntity().getContent());
                // The raw body is cached before parsing, so content that then fails as JSON still
                // replaces the cached file.
                writeCache(content, filesPath);
                result = new OptionCatalog(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private boolean isSuccess(StatusLine status) {
        // Accepts 200 through 299; for example, 204 passes and 304 fails.
        return 199 < status.getStatusCode() && status.getStatusCode() < 300;
    }

    private void writeCache(String fileContent, String filesPath) throws IOException {
        // The file name carries its own leading slash, so filesPath must not end with one. An
        // existing file is overwritten.
        FileWriter fw = new FileWriter(filesPath + Constants.JSON_CACHE_FILE_NAME);
        fw.write(fileContent);
        fw.close();
    }

    private HttpClient createHttpClient() {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, Constants.TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, Constants.TIMEOUT);
        return client;
    }

    private HttpResponse get(HttpClient client, String url) throws IOException {
        return client.execute(new HttpGet(url));
    }

}
