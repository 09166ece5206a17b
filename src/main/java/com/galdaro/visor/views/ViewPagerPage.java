/*
 * Zoomable PDF view for one pager page. It takes its document path, thumbnail, fit mode and
 * background from the page data, and holds page item views as children. Children added through
 * addScaledView keep offsets and sizes at base page scale, and measure and layout multiply these
 * by the current zoom. Taps and double taps go through a gesture detector to
 * ViewPagerPageGestureListener, while moves and releases are offered to children after the
 * superclass. Bitmap overlays anchored to rectangles are drawn over the page. Detaching from the
 * window drops the page data, host, overlays and bitmap cache.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.download.ResourceKind;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.util.ViewBackgrounds;
import com.galdaro.visor.views.pdfview.IPVPDFZoomableView;
import com.galdaro.visor.views.pdfview.ScaleMode;
import com.galdaro.visor.views.observer.PageObserver;
import com.galdaro.visor.xml.objects.Page2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class ViewPagerPage extends IPVPDFZoomableView
{
	protected static final String TAG = IPVPDFZoomableView.class.getSimpleName();
	/**
	 * Observer returned by fitHeight; it calls invalidate and clampScale when shown and fitWidth
	 * when hidden.
	 */
	private PageRefreshListener itemListener = new PageRefreshListener(this);
	Page2 pageData;
	Matrix matrix = new Matrix();
	Paint paint = new Paint();
	/**
	 * PageBitmapOverlay entries, positioned in addOverlay and drawn in drawOverlay.
	 */
	private ArrayList overlays = new ArrayList(0);
	/**
	 * Bitmaps keyed by resource path, so addOverlay decodes each path at most once per page even
	 * when several overlays share it.
	 */
	private HashMap bitmapCache = new HashMap(0);
	private ViewPagerPageHost host = new ViewPagerPageHostAdapter(this);
	private GestureDetector.SimpleOnGestureListener gestureListener = new ViewPagerPageGestureListener(this);

	private GestureDetector gestureDetector;
	/**
	 * EmptyTapListener instances told about taps that hit no static item; filled by
	 * addTapListener.
	 */
	Vector tapListeners;



	/**
	 * Also used as the view id, so two pages with the same PDF path get the same id.
	 */
	private int pageId;

	public ViewPagerPage(Context context, Page2 pageData, GridPoint pageLocation)
	{
		super(context, IPVDualPagerActivity.getFlowController(), pageLocation);
		this.gestureDetector = new GestureDetector(context, this.gestureListener);
		this.pageData = pageData;

		// The colour string must be in a form Color.parseColor accepts, or construction throws.
		setBackgroundColor(Color.parseColor(this.pageData.getBackgroundColor()));

		String pdfPath = VisorApp.getInstance().flowManager.getContext().getPageUrl() + this.pageData.getPdf();

		// The view id is derived from the document path
		pageId = pdfPath.hashCode();
		setId(pageId);
		setDocumentPath(pdfPath);
		String thumbPath = VisorApp.getInstance().flowManager.getContext().getPageUrl() + this.pageData.getThumb();
		initPaints();
		loadPageImage(thumbPath);
		// Vector with initial capacity 0 that grows by one slot per add.
		this.tapListeners = new Vector(0, 1);

		// Items are added last, once the paths, fit mode and listener list are set up.
		PageItemLoader.addItemsToPager(this, this.pageData.getItems(), this.host);
	}

	public void initPaints()
	{
		// Maps the fit code to a scale mode: v is fit height, h is fit width and none is no
		// fitting. Any other value keeps the current mode, and a null code throws.
		String fit = this.pageData.getFit();
		if (fit.compareTo("v") == 0)
		{
			this.setPageFitMode(ScaleMode.FIT_HEIGHT);
		}
		else if (fit.compareTo("h") == 0)
		{
			this.setPageFitMode(ScaleMode.FIT_WIDTH);
		}
		else if (fit.compareTo("none") == 0)
		{
			this.setPageFitMode(ScaleMode.FIT_NONE);
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns the page data this view was built from, or null after detach.
	 */
	public Page2 applyZoom()
	{
		return this.pageData;
	}

	public Activity getDocument()
	{
		// The host adapter takes the activity from IPVDualPagerActivity.getInstance rather than
		// from this view's context.
		return this.host.getHostActivity();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Measures each visible child at exactly its stored size times the current zoom, so a
		// 200x100 child at scale 1.5 becomes 300x150. Children whose params are not
		// PageOffsetLayoutParams make the cast throw.
		int c = getChildCount();
		for (int i = 0; i < c; i++)
		{
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE)
			{
				PageOffsetLayoutParams lp = (PageOffsetLayoutParams) v.getLayoutParams();
				int widthMS = View.MeasureSpec.makeMeasureSpec((int) (lp.width * getScale()), View.MeasureSpec.EXACTLY);
				int heightMS = View.MeasureSpec.makeMeasureSpec((int) (lp.height * getScale()), View.MeasureSpec.EXACTLY);
				v.measure(widthMS, heightMS);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		boolean consumed = false;
		// A release or cancel after a long press clears the zoomed flag that onLongPress set and
		// redraws. pageFitted is reset on every release, so the next gesture starts unfitted.
		if ((event.getAction() == MotionEvent.ACTION_UP) || (event.getAction() == MotionEvent.ACTION_CANCEL))
		{
			if (this.pageFitted)
			{
				this.zoomed = false;
				invalidate();
			}
			this.pageFitted = false;
		}
		// The detector is asked first and short-circuits the chain, so the superclass handler only
		// receives events the detector did not report as handled.
		return (this.gestureDetector.onTouchEvent(event)) || (super.onTouchEvent(event)) || (consumed);
	}

	public void addScaledView(View v)
	{
		// Converts the child's page-unit offset and size to pixels at the base page scale before
		// adding it; onMeasure and onLayout later multiply by the current zoom. With base scale
		// 1.5, offset 100,40 and size 200x100 become 150,60 and 300x150. The params are scaled in
		// place, so a second call on the same view scales them twice.
		float scale = getPageScale(this.pageData.getWidth().intValue());
		PageOffsetLayoutParams lp = (PageOffsetLayoutParams) v.getLayoutParams();
		lp.offsetX = (int) (lp.offsetX * scale);
		lp.offsetY = (int) (lp.offsetY * scale);
		lp.width = (int) (lp.width * scale);
		lp.height = (int) (lp.height * scale);
		v.setLayoutParams(lp);
		addView(v);
	}

	public void addOverlay(Rect rect, int anchor, String resourcePath)
	{
		PageBitmapOverlay overlay = new PageBitmapOverlay();
		// The bitmap is loaded only on a cache miss, and the loaded drawable must be a
		// BitmapDrawable or the cast throws.
		overlay.bitmap = ((Bitmap) this.bitmapCache.get(resourcePath));
		if (overlay.bitmap == null)
		{
			overlay.bitmap = ((BitmapDrawable) ResourceHelper.loadDrawable(getContext(), resourcePath, ResourceKind.ISSUE)).getBitmap();
			this.bitmapCache.put(resourcePath, overlay.bitmap);
		}
		// Place the bitmap at the anchored corner (or center) of the rect
		switch (anchor)
		{
		// Anchor 2 is top-left, 3 is top-right, 1 is bottom-left, 4 is centre, and 0 or any other
		// value is bottom-right. For example, rect 100,100 to 300,200 with a 40x20 bitmap and
		// anchor 0 gives 260,180.
		case 2:
			overlay.x = rect.left;
			overlay.y = rect.top;
			break;
		case 3:
			overlay.x = (rect.right - overlay.bitmap.getWidth());
			overlay.y = rect.top;
			break;
		case 1:
			overlay.x = rect.left;
			overlay.y = (rect.bottom - overlay.bitmap.getHeight());
			break;
		case 4:
			overlay.x = rect.exactCenterX() - overlay.bitmap.getWidth() / 2.0F;
			overlay.y = rect.exactCenterY() - overlay.bitmap.getHeight() / 2.0F;
			break;
		case 0:
		default:
			overlay.x = (rect.right - overlay.bitmap.getWidth());
			overlay.y = (rect.bottom - overlay.bitmap.getHeight());
		}
		// The position is stored at base page scale times minScale. drawOverlay later multiplies
		// it by scale/minScale, so on screen it equals the rect coordinates times base scale times
		// current zoom. With base scale 0.5 and minScale 1, the example above becomes 130,90.
		float scale = getPageScale(this.pageData.getWidth().intValue()) * this.minScale;
		overlay.x *= scale;
		overlay.y *= scale;

		this.overlays.add(overlay);
	}

	public void addTapListener(EmptyTapListener listener)
	{
		this.tapListeners.add(listener);
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			if (v.getVisibility() != View.GONE)
			{
				PageOffsetLayoutParams lp = (PageOffsetLayoutParams) v.getLayoutParams();

				// The child's position is its offset times the current zoom, plus the page's pan
				// offset, plus margins; its size is the stored size times the zoom. Offset 150,60
				// at zoom 2 with a pan offset of -50,0 and no margins places the child at 250,120.
				int left = (int) (lp.offsetX * getScale() + getOffsetX()) + lp.leftMargin;
				int top = (int) (lp.offsetY * getScale() + getOffsetY()) + lp.topMargin;

				int right = (int) (left + lp.width * getScale());
				int bottom = (int) (top + lp.height * getScale());
				v.layout(left, top, right, bottom);
			}
		}
	}

	protected void drawOverlay(Canvas canvas)
	{
		// Overlays are drawn only when the page has static items; an empty static item list skips
		// them all.
		if (!this.pageData.getStaticItems().isEmpty())
		{
			canvas.save();
			// The pan offset and the scale/minScale factor line up overlay positions, which are
			// stored at minScale, with the current zoom. Save and restore keep this transform out
			// of later drawing.
			canvas.translate(this.offsetX, this.offsetY);

			canvas.scale(this.scale / this.minScale, this.scale / this.minScale);

			for (PageBitmapOverlay overlay : (ArrayList<PageBitmapOverlay>) this.overlays)
			{
				this.matrix.setTranslate(overlay.x, overlay.y);
				canvas.drawBitmap(overlay.bitmap, this.matrix, null);
			}
			canvas.restore();
		}
	}

	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);
		float baseScale = getPageScale(this.pageData.getWidth().intValue());

		float curScale = (float) (baseScale * this.scale);
		if (this.pageFitted)
		{
		}
	}

	protected void onAttachedToWindow()
	{
		// After attaching, the parent takes this page's background colour, so the parent must be a
		// View for the cast to succeed.
		super.onAttachedToWindow();

		((View) getParent()).setBackgroundColor(Color.parseColor(this.pageData.getBackgroundColor()));
	}

	protected void onDetachedFromWindow()
	{
		// Releases the background drawable's callback and nulls pageData, host, overlays and the
		// cache. Methods that read these fields, such as addOverlay, getDocument or the draw and
		// measure paths, cannot run on a detached page.
		super.onDetachedFromWindow();
		ViewBackgrounds.releaseCallback(getBackground());
		setBackgroundColor(Color.TRANSPARENT);
		this.pageData = null;
		this.host = null;
		this.overlays.clear();
		this.overlays = null;
		this.bitmapCache.clear();
		this.bitmapCache = null;
	}

	public void clampScale()
	{
		// Schedules the delayed task of each visible PageItemView; hidden children and other view
		// types are skipped.
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			if ((v.getVisibility() != View.GONE) && ((v instanceof PageItemView)))
			{
				((PageItemView) v).scheduleDelayedTask();
			}
		}
	}

	public void fitWidth()
	{
		// Resets zoom, then stops and resets every PageItemView child, including hidden ones.
		resetZoom();
		for (int i = 0; i < getChildCount(); i++)
		{
			View v = getChildAt(i);
			if ((v instanceof PageItemView))
			{
				PageItemView item = (PageItemView) v;
				item.stopAll();
				item.reset();
			}
		}
	}

	public PageObserver fitHeight()
	{
		// Returns the same PageRefreshListener instance on every call.
		return this.itemListener;
	}

	/**
	 * Children are asked in order until one consumes the move; every child must implement
	 * TouchGestureListener.
	 */
	public boolean onTouchMove(float touchX, float touchY, float lastX, int deltaX)
	{
		// The superclass gets the move first; if it consumes it, no child is asked.
		boolean touchConsumed = super.onTouchMove(touchX, touchY, lastX, deltaX);
		for (int i = 0; (i < getChildCount()) && (!touchConsumed); i++)
		{
			touchConsumed |= ((TouchGestureListener) getChildAt(i)).onTouchMove(touchX, touchY, lastX, deltaX);
		}
		return touchConsumed;
	}

	public boolean onTouchUp(float touchX, float touchY, float lastX, int deltaX)
	{
		// Same order as onTouchMove: the superclass first, then children until one consumes the
		// release.
		boolean touchConsumed = super.onTouchUp(touchX, touchY, lastX, deltaX);
		for (int i = 0; (i < getChildCount()) && (!touchConsumed); i++)
		{
			touchConsumed = touchConsumed | ((TouchGestureListener) getChildAt(i)).onTouchUp(touchX, touchY, lastX, deltaX);
		}
		return touchConsumed;
	}

	public boolean onTouchDown(float x, float y)
	{
		// Always claims the down without passing it to the superclass or to children.
		return true;
	}
}
