package com.galdaro.visor.download;

import com.loopj.android.http.PersistentCookieStore;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.login.LoginManager;
import com.galdaro.visor.account.AccountCredentials;
import com.galdaro.visor.util.FileUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.NumberParser;
import com.galdaro.visor.util.UrlEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Façade para el acceso al servidor y permitir la descarga de contenido de diferente tipos, como ficheros binarios, archivos de texto o simplemente devolver la longitud de un
 * recurso.
 * <p>
 * Utiliza los servicios de la librería HTTPClient
 */
public class HttpResourceLoader implements RemoteResourceLoader {

    /**
     * Holds the earliest cookie expiry, which is when cookies are next refreshed. Null means it is
     * unknown or the last refresh failed. It is shared by all instances and written from the
     * observer thread without synchronization.
     */
    static Date lastCookieUpdate;
    private String userAgent = null;

    public HttpResourceLoader() {
        userAgent = AppConfig.getInstance().getUserAgent();
    }

    @Override
    public File downloadToDir(final String urlSource, final File destinationDir) {
        try {
            String encodedUrl = UrlEncoder.encodeUtf8(urlSource);
            DefaultHttpClient httpClient = createClient(true, false);
            HttpGet request = new HttpGet(new URI(encodedUrl));
            setUserAgent(request, userAgent);

            HttpResponse response = httpClient.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status < 200 || status >= 300) {
                throw new HttpResponseException(status, urlSource);
            }

            destinationDir.mkdirs();
            // The local name comes from the last segment of the encoded URL, so an existing file
            // with that name is overwritten.
            File destinationFile = new File(destinationDir.getAbsolutePath() + "/" + FileUtils.getFileName(encodedUrl));
            FileOutputStream outputStream = new FileOutputStream(destinationFile);
            InputStream inputStream = response.getEntity().getContent();
            try {
                FileUtils.copyStream(inputStream, outputStream);
            } finally {
                FileUtils.closeQuietly(outputStream);
                FileUtils.closeQuietly(inputStream);
            }
            return destinationFile;
        } catch (Throwable ex) {
            throw HttpResourceLoader.<RuntimeException>propagate(ex);
        }
    }

    /**
     * Metodo para abstraer las peticiones web, descargarnos contenido de paginas.
     *
     * @param url Url del contenido.
     * @param encode codificación
     * @param params parametros HTTP en el POST info
     * @param authorize true si debe autorizar (bloquear) la petición http
     * @return los datos de la respuesta en un StringBuffer
     */
    public StringBuffer sendRequest(String url, String encode, HashMap params, boolean authorize) {
        try {
            url = UrlEncoder.encodeUtf8(url);
            DefaultHttpClient httpClient = createClient(authorize, false);

            // Kept as a separate variable alongside request: one is used for setting headers and
            // the other for executing the call.
            HttpUriRequest httpUriRequest = null;

            HttpRequestBase request;
            URI uri = new URI(url);
            if (params == null) {
                HttpGet get = new HttpGet(uri);
                request = get;
                httpUriRequest = get;
            } else {
                HttpPost post = new HttpPost(uri);
                request = post;
                httpUriRequest = post;
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                for (Object o : params.keySet()) {
                    String string = (String) o;
                    nameValuePairs.add((new BasicNameValuePair(string, (String) params.get(string))));
                }
                post.setEntity(encode != null ? new UrlEncodedFormEntity(nameValuePairs, encode) : new UrlEncodedFormEntity(nameValuePairs));
            }

            setUserAgent(request, userAgent);

            HttpResponse response = httpClient.execute(httpUriRequest);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_NOT_FOUND) {
                throw new HttpResponseException(status, url);
            }

            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(encode != null ? new InputStreamReader(content, encode) : new InputStreamReader(content));
            StringBuffer buffer = new StringBuffer();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer;
        } catch (Throwable ex) {
            throw HttpResourceLoader.<RuntimeException>propagate(ex);
        }
    }

    @Override
    public InputStream openStream(final String urlSource) {
        try {
            String encodedUrl = UrlEncoder.encodeUtf8(urlSource);
            DefaultHttpClient httpClient = createClient(true, false);
            try {
                HttpGet request = new HttpGet(new URI(encodedUrl));
                setUserAgent(request, userAgent);

                HttpResponse response = httpClient.execute(request);
                int status = response.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_NOT_FOUND) {
                    throw new HttpResponseException(status, encodedUrl);
                }
                return response.getEntity().getContent();
            } catch (URISyntaxException ex) {
                Logger.logErrorWithThrowable("HTTPResourceLoader", "url (" + encodedUrl + ")", ex);
                throw new IOException("URISyntaxException: " + ex.getMessage());
            }
        } catch (Throwable ex) {
            throw HttpResourceLoader.<RuntimeException>propagate(ex);
        }
    }

    /**
     * Any form parameter list is accepted. Line breaks are dropped from the body, and a 404 is
     * thrown unchecked.
     */
    public String postForm(String url, List formParams) {
        try {
            url = UrlEncoder.encodeUtf8(url);
            DefaultHttpClient httpClient = createClient(true, false);
            HttpPost request = new HttpPost(new URI(url));
            setUserAgent(request, userAgent);

            if (formParams != null) {
                request.setEntity(new UrlEncodedFormEntity(formParams));
            }
            HttpResponse response = httpClient.execute(request);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_NOT_FOUND) {
                throw new HttpResponseException(status, url);
            }

            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
            return buffer.toString();
        } catch (Throwable ex) {
            throw HttpResourceLoader.<RuntimeException>propagate(ex);
        }
    }

    @Override
    public long getContentLength(String url) {
        long length = -1;
        try {
            url = UrlEncoder.encodeUtf8(url);
            DefaultHttpClient httpClient = createClient(true, false);
            // Unlike the other requests, the URL is passed as a String, so a syntax error throws
            // an unchecked IllegalArgumentException that escapes these catches.
            HttpHead headRequest = new HttpHead(url);
            setUserAgent(headRequest, userAgent);

            HttpResponse response = httpClient.execute(headRequest);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_NOT_FOUND) {
                return length;
            }
            Header[] headers = response.getHeaders("Content-Length");
            if (headers != null && headers.length != 0) {
                length = NumberParser.parseIntOrDefault(headers[0].getValue(), Integer.valueOf(-1));
            }
        } catch (ClientProtocolException ex) {
            Logger.logErrorWithThrowable("HTTPResourceLoader", "url (" + url + ")", ex);
        } catch (IOException ex) {
            Logger.logErrorWithThrowable("HTTPResourceLoader", "url (" + url + ")", ex);
        }
        return length;
    }

    /**
     * Each call builds a new client with 10-second connect and read timeouts. authorize may
     * trigger a cookie refresh before any request is sent.
     */
    private DefaultHttpClient createClient(boolean authorize, boolean updateRequired) {
        HttpParams httpParams = new BasicHttpParams();

        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
        // Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

        DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

        httpClient.setCookieStore(getCookieStore(authorize, updateRequired));
        return httpClient;
    }

    /**
     * Permite obtener el PersistentCookieStore asociado a la biblioteca de acceso HTTP.
     *
     * @param forceTest <code>true</code> si se desea comprobar explícitamente la necesidad de renovar el login,
     * ya que podría haber cambiado el estado de alguno de los documentos;
     * en caso contrario, <code>false</code>
     * @return el almacén de cookies.
     */
    public static PersistentCookieStore getCookieStore( final boolean forceTest,
                                                        final boolean force) {
        if (forceTest) {
            refreshCookies(force);
        }
        return VisorApp.getInstance().getCookieStore();
    }

    /**
     * Gestiona la actualización de las cookies transparentemente.
     *
     * @param force <code>true</code> si se desea forzar por encima de su validez actual.
     */
    private static void refreshCookies( final boolean force) {
        // Actualización de cookies
        if (lastCookieUpdate == null) {
            // lastCookieUpdate == null implica que nunca se ha actualizado en
            // la ejecución actual

            if (VisorApp.getInstance().getCookieStore() != null) {
                // Hay cookies pero no sabemos su fecha de caducidad
                Logger.logVerbose("Lock", "updateCookies lock");
                // Si hay un login en curso, esperar a que acabe antes de
                // comprobar y actualizar cookies
                LoginManager.getInstance().waitForLogin();

                // Ver si hay alguna cookie ya caducada.
                // Su fecha de caducidad es su expiryDate
                lastCookieUpdate = latestCookieExpiry(VisorApp.getInstance().getCookieStore());
            }
        } else {
            // lastCookieUpdate ya ha sido calculado anteriormente, podemos
            // arriesgarnos a comprobar su validez sin tantos miramientos?
            if (force) {
                // The epoch lies in the past, so the check below always triggers a refresh.
                lastCookieUpdate = new Date(0);
            }
        }

        // Tenemos que ir actualizando las cookies
        Date now = new Date();
        if (lastCookieUpdate != null && (now.after(lastCookieUpdate) || now.compareTo(lastCookieUpdate) == 0)) {
            Logger.logInfo("HTTPResourceLoader", "Actualizando cookies con el servidor");
            AccountCredentials request = LoginManager.getInstance().getResponse().getPayload();
            final CookieUpdateTask cookieUpdateThread = new CookieUpdateTask(request);

            // join makes the calling thread block until the login started by the task returns, so
            // requests go out with refreshed cookies. Callers should therefore not be on the UI
            // thread.
            Thread th = new Thread(cookieUpdateThread);
            th.start();
            try {
                th.join();
            } catch (InterruptedException ex) {
                // Nada que hacer, el login sigue en curso
                Logger.logVerbose("HTTPResourceLoader", "InterruptedException en updateCookies");
            }
        }
    }

    /**
     * Permite obtener la fecha de caducidad más próxima (la primera en llegar) de entre todas las cookies existentes en el almacén de cookies suministrado.
     *
     * @param cookieStore el almacén de cookies en el que se desea evaluar la fecha.
     * @return la fecha de caducidad más próxima, o null si no hay ninguna cookie con fecha de caducidad informada.
     */
    static Date latestCookieExpiry(final CookieStore cookieStore) {
        // Despite its name, this returns the earliest expiry. For example, expiries at 10:00 and
        // 09:00 give 09:00.
        Date latest = null;
        if (cookieStore != null) {
            List<Cookie> cookies = cookieStore.getCookies();
            for (Cookie cookie : cookies) {
                Date expiryDate = cookie.getExpiryDate();
                // Las cookies sin fecha de caducidad se ignoran
                if (expiryDate != null && (latest == null || expiryDate.before(latest))) {
                    latest = expiryDate;
                }
            }
        }
        return latest;
    }

    private void setUserAgent(final HttpRequestBase request, final String agent) {
        if (request != null) {
            request.addHeader("User-agent", agent);
        }
    }

    /**
     * Relanza la excepción tal cual, sin envolverla ni declararla.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T {
        // The cast is unchecked, so the original exception, checked ones included, is thrown as
        // is. The return type only lets callers write "throw".
        throw (T) thrown;
    }
}
