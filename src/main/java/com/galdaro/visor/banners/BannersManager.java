/*
 * Renders an ad banner into a WebView by building an XML context document and running it through
 * an XSL template read from resources. The constructor opens the template and sets adsEnabled from
 * whether that worked. loadBanner configures the WebView and builds the context from page, app and
 * device state plus the computed banner size. It then transforms the context and either shows the
 * resulting HTML or hides the view. Each call uses the template stream once and drops it, so the
 * next call reopens the template first.
 */
package com.galdaro.visor.banners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.flowmanager.FlowContext;
import com.galdaro.visor.metric.context.AppContext;
import com.galdaro.visor.metric.context.DeviceContext;
import com.galdaro.visor.metric.context.PubContext;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.Orientation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class BannersManager {

	private Activity activity;
	/**
	 * Set only in the constructor, from whether the first openTemplate call returned a stream;
	 * later reopen results do not change it.
	 */
	private Boolean adsEnabled = null;
	/**
	 * Stream for the next transform; it is null after each loadBanner call until the next call
	 * reopens it.
	 */
	private InputStream templateStream;

	public BannersManager(Activity activity) {
		this.activity = activity;
		this.templateStream = openTemplate();
		if (this.templateStream == null) {
			this.adsEnabled = Boolean.FALSE;	// No se ha podido abrir la plantilla, publicidad deshabilitada
		}
		else {
			this.adsEnabled = Boolean.TRUE;		// La plantilla se ha abierto con éxito, publicidad habilitada
		}
	}

	/**
	 * Returns null instead of throwing when opening the resource raises IOException, which the
	 * constructor turns into adsEnabled false.
	 */
	private InputStream openTemplate() {
		InputStream is = null;
		try {
			is = ResourceHelper.openResourceStream(VisorApp.getInstance(), "adserver", ".xsl");
		}
		catch (IOException e) {
		}
		return is;
	}

	public void loadBanner(final WebView webView) {
		// Comprobaciones iniciales...
		if (webView == null) {
			Logger.logError("BannersManager", "El parámetro webView no puede ser null");
			return;
		}

		// Configuration happens before the adsEnabled check, so JavaScript and link handling are
		// set even when no ad is loaded.
		configureWebView(webView, this.activity);
		
		// Intentar transformar plantilla (y obtener contenido html)
		if (adsEnabled) {
			String adContext = buildContext(webView);
			// An earlier call left the stream null after reading it, so the template is opened
			// again for this transform.
			if (this.templateStream == null) {
				this.templateStream = this.openTemplate();
			}
			StringBuffer ad = transform(adContext, this.templateStream);
			// The transform has read through the stream, so it is dropped here and reopened on the
			// next call.
			this.templateStream = null;
			// A failed transform (null) or output that is only whitespace hides the view instead
			// of showing an empty banner.
			if (ad == null || TextUtils.isEmpty(ad.toString().trim())) {
				webView.setVisibility(View.GONE);
			}
			else {
				// The local base URL is used to resolve relative links in the generated HTML;
				// clicked links then reach BannerWebViewClient when configureWebView installed it.
				webView.loadDataWithBaseURL("http://localhost", ad.toString(), "text/html", "utf-8", null);
				webView.setBackgroundColor(Color.TRANSPARENT);
				webView.setVisibility(View.VISIBLE);
			}			
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView theWebView, final Activity activity) {
		// Añadir WebViewClient (interceptar las acciones de click sobre los enlaces)
		theWebView.getSettings().setJavaScriptEnabled(true);
        theWebView.setWebChromeClient(new WebChromeClient());
		
		// When the session flag is null or false, BannerWebViewClient sends clicks to WebActivity;
		// when it is true, no client is set and the WebView's default URL handling applies.
		Boolean hremsInSafari = VisorApp.getInstance().flowSession.getBannerInSafari();
		if (hremsInSafari == null || !hremsInSafari.booleanValue()) {
			theWebView.setWebViewClient(new BannerWebViewClient(this, activity));
		}
	}

	private String buildContext(WebView webView) {
		// Page state comes from the current flow context when there is one; without one, that part
		// of the XML is left empty.
		FlowContext ce = VisorApp.getInstance().flowManager.getContext();
		PubContext pubC = null;
		if (ce != null) {
			pubC = ce.getPageState();
		}
		AppContext appC = new AppContext();
		DeviceContext devC = new DeviceContext();
		// The parts are joined in the order page, app, device, size, each adding its toString
		// output, inside one adcontext root so the XSL receives a single document. For example,
		// with no flow context the string begins with <adcontext> directly followed by the app
		// context text.
		String adContext = "<adcontext>" + 
				(pubC != null ? pubC.toString() : "") + 
				(appC != null ? appC.toString() : "") + 
				(devC != null ? devC.toString() : "") + 
				buildSizeXml(webView) + "</adcontext>";
		Logger.logVerbose("BANNERPUBLICIDAD", adContext);
		return adContext;
	}

	/**
	 * The layout params must be RelativeLayout.LayoutParams or the cast throws. In landscape the
	 * height fills the screen below the action bar; in portrait the width fills the screen. The
	 * margins are already in pixels, so a 1000 px tall screen with a 100 px bar and 10+10 px
	 * margins gives a height of 880.
	 */
	private String buildSizeXml(WebView webView) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		
		int width, height;
		width = layoutParams.width; 
		height = layoutParams.height; 
		// Only one dimension is recomputed from the screen. The other keeps the layout params
		// value, which can be a negative constant such as MATCH_PARENT (-1) or WRAP_CONTENT (-2).
		if (DisplayUtils.getOrientation() == Orientation.LANDSCAPE) {
			float totalHeight = DisplayUtils.getDisplayHeight() - DisplayUtils.getActionBarHeight();
			float marginHeight = layoutParams.topMargin + layoutParams.bottomMargin;
			height = (int) (totalHeight - marginHeight);
		} else {
			float totalWidth = DisplayUtils.getDisplayWidth();
			float marginWidth = layoutParams.leftMargin + layoutParams.rightMargin;
			width = (int) (totalWidth - marginWidth);
		}
		
		return "<size width=\"" + width + "\" height=\"" + height + "\" />";
	}

	/**
	 * Returns the transformed text, or null when factory or template setup fails, newTransformer
	 * returns null, or the transform throws; loadBanner treats null as no ad.
	 */
	private StringBuffer transform(String xml, InputStream xsl) {
		try {
			Source xmlSource = new StreamSource(new StringReader(xml));
			Source xsltSource = new StreamSource(new InputStreamReader(xsl));
			// A new factory and transformer are built on each call, so no compiled template is
			// kept between banners.
			TransformerFactory transFact = TransformerFactory.newInstance();
			Transformer trans = transFact.newTransformer(xsltSource);
			
			if (trans != null) {
				StringWriter writer = new StringWriter();
				trans.transform(xmlSource, new StreamResult(writer));
				return writer.getBuffer();
			} else {
				Logger.reportWtf("BannersManager", "La llamada newTransformer() ha devuelto null");
			}

		} catch (TransformerConfigurationException tce) {
			Logger.logErrorWithThrowable("BannersManager", "", tce);
		} catch (TransformerFactoryConfigurationError tfce) {
			Logger.logErrorWithThrowable("BannersManager", "", tfce);
		} catch (TransformerException te) {
			Logger.logErrorWithThrowable("BannersManager", "", te);
		}

		return null;
	}

}
