package com.galdaro.mas.android.library.v3.sender;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Task to send HTTP POST to a server, executed in sender thread
 */
public class HttpPostTask implements Runnable {

    private String endpointUrl;

    private String body;

    private SendCallback callback;

    /**
     * Create a runnable for provided options
     *
     * @param endpointUrl Url to send messages
     * @param fakeTarget Fake target url operation
     * @param message Message to be sent
     * @param cb Callback to execute on send operation
     * @return A valid and ready to run Runnable object
     */
    public static Runnable create(String endpointUrl, boolean fakeTarget, String message, SendCallback cb) {
        // With fakeTarget the endpoint and message are ignored and success is always reported.
        return (fakeTarget) ? new SuccessCallbackRunnable(cb) : new HttpPostTask(endpointUrl, message, cb);
    }

    /**
     * Constructor
     *
     * @param endpointUrl Target endpoint url
     */
    private HttpPostTask(String endpointUrl, String body, SendCallback cb) {
        this.endpointUrl = endpointUrl;
        this.body = body;
        this.callback = cb;
    }

    /**
     * Post the message body and report the result to the callback
     */
    @Override
    public void run() {
        try {
            StringEntity se = new StringEntity(body, "UTF-8");
            se.setContentType("text/plain");

            // create the request
            HttpPost httpRequest = new HttpPost(this.endpointUrl);
            // Sets the header explicitly alongside the entity's own content type, declaring UTF-8.
            httpRequest.setHeader("Content-Type", "text/plain; charset=UTF-8");
            // add the entity
            httpRequest.setEntity(se);
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);

            // Only status 200 counts as success; any other code, including other 2xx, triggers a
            // retry.
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure();
        }
    }

}
