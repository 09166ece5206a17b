/*
 * Shows an embedded image inside a transparent WebView by filling an HTML template with the
 * image's file path and a sizing attribute. The constructor reads the image's pixel size to fill a
 * zero width or height on the EmbedItem, then builds the WebView and the HTML. The page is loaded
 * in onSizeChanged and reloaded by reset.
 */
package com.galdaro.visor.views.pageitems;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.AndroidVersion;
import com.galdaro.visor.views.PageIndexLayoutParams;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.xml.objects.EmbedItem;

public class EmbededView extends PageItemView {
	WebView webView;
	
	public EmbededView(Context context, EmbedItem data, ViewPagerPageHost parent) {
		super(context, data, parent);
		
		//Calculate image height and widht
		BitmapFactory.Options options = new BitmapFactory.Options();
	    // Only the bounds are decoded, so no pixel data is allocated; outHeight and outWidth carry
	    // the image size.
	    options.inJustDecodeBounds = true;
	
	    BitmapFactory.decodeFile(VisorApp.getFlowContext().getPageUrl() + ((EmbedItem) page).getSrc(), options);
	    int imageHeight = options.outHeight;
	    int imageWidth = options.outWidth;
		
	    // A zero size on the item takes the image's natural size, which setupWebView then compares
	    // with the region size.
	    if(((EmbedItem) page).getHeight() == 0){
	    	((EmbedItem) page).setHeight(imageHeight);
	    }
	    
	    if(((EmbedItem) page).getWidth() == 0){
	    	((EmbedItem) page).setWidth(imageWidth);
	    }
		
		setupWebView();
	}

	@SuppressLint("NewApi")
	private void setupWebView(){
		webView = new WebView(getContext());
		webView.setLayoutParams(new PageIndexLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		// {img_src} becomes the full file path: the page URL plus the item's src.
		html = htmlTemplate.replace(imgPlaceholder, 
				VisorApp.getFlowContext().getPageUrl() + ((EmbedItem) page).getSrc());
		
		//If the height is 100% of the scroll area then...
		if((((EmbedItem) page).getHeight() == ((EmbedItem) page).getRegionHeight())){
			html = html.replace("{value}", "height=\"100%\"");
		} else if (((EmbedItem) page).getWidth() == ((EmbedItem) page).getRegionWidth()) {
			//Width is 100%
			html = html.replace("{value}", "width=\"100%\"");
		}else{
			html = html.replace("{value}", "stryle=\"zoom=100%;\"");
		}
		
		// Lets the img element read the image from local storage by its file path.
		webView.getSettings().setAllowFileAccess(true);

		if (AndroidVersion.sdkAtLeast10()) {
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setOnTouchListener(new EmbededTouchListener(this));
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.addView(webView, 0);
	}
	
	private String html;
	
	private static String imgPlaceholder = "{img_src}";
	
	private static String htmlTemplate = "<!DOCTYPE html><html><body style=\"margin:0px;padding:0px\">"
			+ "<img src=\"" + imgPlaceholder +"\" {value}>" + "</body></html>";
	
	@Override
	protected void loadPrimary() 
	{
		// Do nothing
	}

	@Override
	public boolean onTouchMove(float dx, float dy, float scale, int layerx) 
	{
		// True claims the move only when it lands inside this view's bounds and the item is taller
		// than the view.
		if (((EmbedItem) page).getHeight() > getHeight())
			return (dx >= getLeft() && dx < getRight()
					&& dy >= getTop() && dy < getBottom());
		else return false;
	}

	@Override
	public boolean onTouchUp(float dx, float dy, float scale, int layerx) 
	{
		if (((EmbedItem) page).getWidth() > getWidth())
			return (dx >= getLeft() && dx < getRight()
					&& dy >= getTop() && dy < getBottom());
		else return false;
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The html is loaded here, so the page is rendered once the view has a size and again on
		// each size change; the null check covers calls before setupWebView has assigned the
		// WebView.
		if (webView != null)
			webView.loadDataWithBaseURL("file:///android_asset/", html,
					"text/html", "utf-8", null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A down event with edge flags set is refused, so that gesture is not handled here.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() != 0) {
			return false;
		}

		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void loadSecondary() 
	{
		// Do nothing
	}

	@Override
	protected void loadOffline() 
	{
		// Do nothing
	}

	@Override
	protected void reset() 
	{
		// Loading a blank page first makes the reload start from an empty document.
		webView.loadUrl("about:blank");
		webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
	}

	@Override
	protected void stopPlayback() 
	{
		// Do nothing
	}

	@Override
	protected void loadOnline() 
	{
		// Do nothing
	}
}
