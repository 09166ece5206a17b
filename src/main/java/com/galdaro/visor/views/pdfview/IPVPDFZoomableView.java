/*
 * Displays one PDF page as a zoomable FrameLayout inside a scrolling parent. It sizes itself to
 * the page times the current scale and centres the page with offsets when the page is smaller than
 * the display. It draws, in order, a low-resolution page bitmap, 1024-pixel tiles fetched from a
 * TileRenderer, an overlay hook and its child views. Pinches and animated zooms change a pending
 * gestureScale that dispatchDraw applies to the canvas; applyZoom then folds it into scale,
 * rescales the PDF page, recentres and scrolls the parent, and relayout triggers a new measure.
 * setDocumentPath must run before setPageFitMode, which throws while no page is loaded, and
 * fitMode must be set before loadPageImage reads it.
 */
package com.galdaro.visor.views.pdfview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.navigation.Tile;
import com.galdaro.visor.navigation.TileRenderer;
import com.galdaro.visor.render.TileTaskListener;
import com.galdaro.visor.security.PdfStorageFactory;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.ImageLoaderHelper;
import com.galdaro.visor.util.LongArrayUtils;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.util.Orientation;
import com.galdaro.visor.views.TouchGestureListener;

import java.io.IOException;
import java.util.Vector;

import pdftron.PDF.PDFDoc;
import pdftron.PDF.Page;

public abstract class IPVPDFZoomableView extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener, TouchGestureListener, ScrollCallback
{
	int pageNumber = 0;
	long[] tapTimes = new long[10];
	int tapIndex = 0;
	public int offsetX;
	public int offsetY;
	/**
	 * Committed scale from PDF page units to view pixels; minScale is the fitted scale and
	 * maxScale is 3.5 times it.
	 */
	public float scale = 1;
	public boolean pageFitted;
	public boolean zoomed = false;
	protected ScaleMode fitMode;
	public float minScale;
	private float maxScale;
	public float previousScale;
	boolean scaling;
	/**
	 * Pending zoom relative to scale, 1 when no zoom is in progress; dispatchDraw draws with it
	 * and applyZoom multiplies it into scale.
	 */
	float gestureScale = 1;
	protected float focusX;
	protected float focusY;
	/**
	 * Canvas translation that dispatchDraw applies while scrollingToRect is set.
	 */
	float panX;
	float panY;
	/**
	 * Part of this view inside the display, in view coordinates, recomputed on every draw to
	 * choose which tiles to fetch.
	 */
	private Rect visibleRect = new Rect();
	Handler handler = new Handler();
	AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	private TileRenderer renderManager;
	private GridPoint renderTarget;
	private String documentPath;
	private String pageFilePath;
	private boolean showDebugRects = false;
	private ScaleGestureDetector scaleDetector;
	private int viewId;
	private Page page;
	private float pageWidth;
	private float pageHeight;
	private Matrix tileMatrix;
	Matrix scaledTileMatrix = new Matrix();
	private Paint imagePaint;
	private Matrix imageMatrix;
	/**
	 * Tile grid for the current scale, built lazily by getTiles and cleared by applyZoom; fitTiles
	 * keeps the grid built at minScale so it can be drawn enlarged when zoomed in.
	 */
	private Vector tiles;
	private Vector fitTiles;
	/**
	 * Factor that fits the page bitmap to the display at minScale, set by loadPageImage.
	 */
	private float imageScale;
	private TileTaskListener tileListener = new PdfZoomListener(this);
	private Bitmap pageImage;
	Rect clipRect = new Rect();
	Matrix scaleMatrix = new Matrix();
	Paint tilePaint = new Paint();

	// indicates if tiles started loading
	// if this happens, a redraw is scheduled with a delay
	boolean tilesLoading = false;
	/**
	 * Set when a delayed redraw is posted, so later invalidate calls post no other one while it
	 * stays set.
	 */
	boolean redrawScheduled = false;
	/**
	 * Time of the last pinch end or finishLoad; onTouchEvent swallows touches for 400 ms after it.
	 */
	private long lastScaleEndTime;

	public IPVPDFZoomableView(Context context)
	{
		super(context);
	}

	/**
	 * Besides the normal invalidation, posts a TileRedrawTask after 450 ms when the last drawTiles
	 * pass found visible tiles without a rendered bitmap.
	 */
	@Override
	public void invalidate()
	{
		super.invalidate();

		if (tilesLoading)
		{
			if (!redrawScheduled)
			{
				redrawScheduled = true;
				// schedule a single delayed redraw while tiles are still loading
				postDelayed(new TileRedrawTask(this), 450);
			}
		}
	}

	/**
	 * Measures to the page size at the current scale plus the leading centring offset, and
	 * rebuilds the bitmap matrix for the new scale.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = Math.round(pageWidth * scale);
		int height = Math.round(pageHeight * scale);

		// Cuando la altura real de la página es menor que la de la pantalla,
		// se centra verticalmente; y de modo análogo se debe proceder
		// horizontalmente.
		// En ambas situaciones se debe guardar el offset correspondiente, para
		// ser utilizado en otras funciones.
		if (height < DisplayUtils.getDisplayHeight())
		{
			offsetY = (DisplayUtils.getDisplayHeight() - height) / 2;
			// When the gap is one pixel, the integer halving gives 0, so the page grows by a pixel
			// instead; for example, display 1000 and page 999 give offsetY 0 and height 1000.
			height = offsetY == 0 ? ++height : height;
		}
		else
		{
			offsetY = 0;
		}
		if (width < DisplayUtils.getDisplayWidth())
		{
			offsetX = (DisplayUtils.getDisplayWidth() - width) / 2;
			width = offsetX == 0 ? ++width : width;
		}
		else
		{
			offsetX = 0;
		}

		// The view spans the leading margin plus the page; for example, a 700-wide page on a
		// 768-wide display gives offsetX 34 and a measured width of 734.
		width += offsetX;
		height += offsetY;

		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
			MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

		if (imageMatrix != null)
		{
			imageMatrix.reset();
			imageMatrix.setTranslate(offsetX, offsetY);
			// The bitmap is drawn at imageScale when scale equals minScale and grows in proportion
			// above it; scale at twice minScale doubles it.
			imageMatrix.preScale(imageScale * scale / minScale, (imageScale * scale) / minScale);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Refreshes the cached display size that shouldInvalidate uses.
		this.screenWidth = DisplayUtils.getDisplayWidth();
		this.screenDensity = DisplayUtils.getRealHeight();
		this.screenHeight = DisplayUtils.getDisplayHeight();
	}

	private RectF highlightRect;
	Paint backgroundPaint;
	private Paint highlightPaint;
	private RectF selectionRect;
	private Paint selectionPaint;

	private void setHighlightRect(Rect rect)
	{
		highlightRect.left = rect.left;
		highlightRect.right = rect.right;
		highlightRect.top = rect.top;
		highlightRect.bottom = rect.bottom;
	}

	private void setSelectionRect(Rect rect)
	{
		selectionRect.left = rect.left;
		selectionRect.right = rect.right;
		selectionRect.top = rect.top;
		selectionRect.bottom = rect.bottom;
	}

	/**
	 * Derives the window from the parent's scroll and the display size, clipped to this view; for
	 * example, scroll (0, 2000) on a 768x1024 display in a 1536x4000 view gives (0, 2000, 768,
	 * 3024).
	 */
	private void updateVisibleRect(Rect visibleRect)
	{
		int x = getParentScrollX() + DisplayUtils.getDisplayWidth();
		int y = getParentScrollY() + DisplayUtils.getDisplayHeight();
		visibleRect.set(getParentScrollX(), getParentScrollY(),
			x > getWidth() ? getWidth() : x,
			y > getHeight() ? getHeight() : y);
	}

	/**
	 * All drawing happens between one save and restore, so the pinch or pan transform, and the
	 * scale used for enlarged tiles, never reach the caller's canvas.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		canvas.save();

		float bottomViewOffset = offsetY;
		float rightViewOffset = offsetX;

		// During a pinch, the content is scaled by gestureScale around the focus point. The two
		// translations hold the scaled page against the display edges, falling back to the
		// centring margins when it becomes narrower or shorter than the display.
		if (scaling)
		{
			float dx = (gestureScale - 1) * focusX;
			float dy = (gestureScale - 1) * focusY;
			int displayWidth = DisplayUtils.getDisplayWidth();
			int displayHeight = DisplayUtils.getDisplayHeight();

			// center the page when it is smaller than the display
			bottomViewOffset = Math.max(displayHeight - (getHeight() + offsetY) * gestureScale, 0) / 2;
			rightViewOffset = Math.max(displayWidth - (getWidth() + offsetX) * gestureScale, 0) / 2;

			float newWidth = (getWidth() + offsetX) * gestureScale;
			float newHeight = (getHeight() + offsetY) * gestureScale;

			float rt = Math.max(displayWidth + (getParentScrollX() + dx) - newWidth, rightViewOffset);
			float lt = Math.max(displayHeight + (getParentScrollY() + dy) - newHeight, bottomViewOffset);
			canvas.translate(rt, lt);
			float left = Math.min(dx + getParentScrollX(), -rightViewOffset);
			float top = Math.min(dy + getParentScrollY(), -bottomViewOffset);
			canvas.translate(left, top);
			canvas.scale(gestureScale, gestureScale, focusX, focusY);
		}
		else if (scrollingToRect)
		{
			canvas.translate(-panX, -panY);
			canvas.scale(gestureScale, gestureScale);
		}

		updateVisibleRect(visibleRect);

		if (pageImage != null && imageMatrix != null)
		{
			canvas.drawBitmap(pageImage, imageMatrix, imagePaint);
			// Above the fitted scale, the blurred bitmap is first covered by the minScale tiles
			// drawn enlarged, and the sharper current-scale tiles are then drawn over them.
			if (scale > minScale)
			{
				drawScaledTiles(canvas);
			}
		}
		// draw visible tiles
		drawTiles(canvas);

		drawOverlay(canvas);
		// draw super impose view
		super.dispatchDraw(canvas);
		canvas.translate(0, 0);

		if (showDebugRects && highlightRect != null)
		{
			float scaleFactor = (scale / minScale);
			canvas.drawRect(highlightRect.left * scaleFactor, highlightRect.top * scaleFactor, highlightRect.right * scaleFactor, highlightRect.bottom * scaleFactor, highlightPaint);
		}

		if (showDebugRects && selectionRect != null)
		{
			float scaleFactor = (scale / minScale);
			canvas.drawRect(selectionRect.left * scaleFactor, selectionRect.top * scaleFactor, selectionRect.right * scaleFactor, selectionRect.bottom * scaleFactor, selectionPaint);
		}

		// fill the margins around the page with the background color
		canvas.drawRect(0, -bottomViewOffset / gestureScale, getWidth(), offsetY, backgroundPaint);
		canvas.drawRect(-rightViewOffset / gestureScale, 0, offsetX, getHeight(), backgroundPaint);

		canvas.restore();
	}

	/**
	 * Every event goes to the scale detector; events are taken from the children while a pinch or
	 * zoom-to-rect animation is active.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		scaleDetector.onTouchEvent(event);
		return scrollingToRect || scaling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (System.currentTimeMillis() - lastScaleEndTime < 400)
		{
			// se consumen los toques justo después de un fin de scaling
			return true;
		}
		// The 400 ms window keeps the leftover pointer events of a finished pinch from reaching
		// the scale detector or the base handler.
		return scaleDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public boolean onTouchMove(float x, float y, float draggedPixels, int touchCount)
	{
		return touchCount > 1;
	}

	@Override
	public boolean onTouchUp(float x, float y, float draggedPixels, int touchCount)
	{
		return touchCount > 1;
	}

	/**
	 * Applies a zoom at once: gestureScale becomes the target divided by the current scale (target
	 * 2.0 from 1.0 gives 2). applyZoom commits it around the focus point, then it is reset to 1
	 * and layout is requested.
	 */
	protected void zoomAt(float scale, float focusX, float focusY)
	{
		this.focusX = focusX;
		this.focusY = focusY;

		gestureScale = scale / this.scale;
		ViewCompat.postInvalidateOnAnimation(this);
		applyZoom();
		gestureScale = 1;
		relayout();
	}

	/**
	 * Only flags a scale in progress, stores the focus point for dispatchDraw and posts
	 * ZoomScaleAnimator with the start time, duration and target scale.
	 */
	public void animateZoom(float newScale, float xPoint, float yPoint, float duration)
	{
		scaling = true;
		this.focusX = xPoint;
		this.focusY = yPoint;
		long startTime = System.currentTimeMillis();

		// Begin the animation
		handler.post(new ZoomScaleAnimator(this, duration, startTime, newScale));
	}

	/**
	 * Pads the area and computes the scale at which it fills the display width (minScale times
	 * display width over the padded width). If that scale is above maxScale, it widens the rect
	 * first. It then shifts the rect inside the page margins and the display, returns the scale
	 * and leaves the shifted rect in adjustedRect.
	 */
	private float computeZoomRect(Rect rectArea, Rect adjustedRect)
	{
		adjustedRect.set(rectArea);
		// se agrega un margen alrededor del área marcada
		adjustedRect.left -= 15;
		adjustedRect.right += 15;
		adjustedRect.top -= 20;
		int displayWidth = DisplayUtils.getDisplayWidth();
		float scaledDisplayWidth = minScale * displayWidth;
		float displayHeight = DisplayUtils.getDisplayHeight();

		float scaleFactor = scaledDisplayWidth / adjustedRect.width();

		// if the needed scale exceeds the max scale, widen the rect
		// so it fits the display at the max scale
		if (scaleFactor > maxScale)
		{
			// For example, minScale 1, display width 768 and a padded width of 130 would need 5.9.
			// With maxScale 3.5, each side grows by about 45, so the width becomes about 219 and
			// the scale about 3.5. The int fields truncate the fractional margin.
			float horizontalMarginScale = (scaledDisplayWidth / maxScale - adjustedRect.width()) / 2;
			adjustedRect.left -= horizontalMarginScale;
			adjustedRect.right += horizontalMarginScale;
			scaleFactor = scaledDisplayWidth / adjustedRect.width();
		}

		setHighlightRect(adjustedRect);

		int marginX, marginY;

		if (adjustedRect.left < offsetX)
		{
			// desplazar el rect a la derecha hasta el margen offsetX
			marginX = offsetX - adjustedRect.left;
			adjustedRect.left += marginX;
			adjustedRect.right += marginX;
		}
		else if (adjustedRect.right > displayWidth)
		{
			// si el rect sobrepasa el ancho de la pantalla,
			// desplazarlo a la izquierda y agregarle el margen offsetX
			marginX = adjustedRect.right - displayWidth;
			adjustedRect.left -= marginX;
			adjustedRect.left += offsetX;
			adjustedRect.right -= marginX;
			adjustedRect.right += offsetX;
		}

		if (adjustedRect.top < offsetY)
		{
			// desplazar el rect hacia abajo hasta el margen offsetY
			marginY = offsetY - adjustedRect.top;
			adjustedRect.top += marginY;
			adjustedRect.bottom += marginY;

		}
		else if ((adjustedRect.top * scaleFactor + minScale * displayHeight) > (pageHeight * minScale) * scaleFactor)
		{
			// si el rect sobrepasa el final de la página,
			// subir el borde superior y agregarle el margen offsetY
			marginY = (int) ((adjustedRect.top * scaleFactor + minScale * displayHeight) - (pageHeight * minScale) * scaleFactor);
			adjustedRect.top -= marginY / scaleFactor;
			adjustedRect.top += offsetY;
		}

		setSelectionRect(adjustedRect);
		return scaleFactor;
	}

	/**
	 * Builds a 10x10 rect 15 left and 20 up from the point, raised further by half a display
	 * height at maxScale and clamped at 0. For example, display height 1024, maxScale 3.5 and y
	 * 500 give top 333.
	 */
	public void zoomToPoint(Point point, float scale)
	{
		Rect r = new Rect();
		r.left = (point.x - 15) >= 0 ? (int) (point.x - 15) : 0;
		r.top = (int) (point.y - 20);
		r.top -= (DisplayUtils.getDisplayHeight() / maxScale) / 2;
		r.top = r.top >= 0 ? r.top : 0;
		r.right = r.left + 10;
		r.bottom = r.top + 10;
		zoomToRect(r, scale);
	}

	// escala el rect según el tamaño del PDF y lo hace en relación a
	// la pantalla del dispositivo.
	public void zoomToRect(Rect area, float scale)
	{
		setHighlightRect(area);
		Rect adjustedArea = new Rect();
		float newScale = computeZoomRect(area, adjustedArea);

		// scrollingToRect makes dispatchDraw use the pan transform and onInterceptTouchEvent keep
		// the touches, while the parent is told not to intercept them.
		scrollingToRect = true;

		scaling = false;
		getParent().requestDisallowInterceptTouchEvent(true);

		focusX = focusY = 0;
		float startAmountX = adjustedArea.left - getParentScrollX();
		float startAmountY = adjustedArea.top - getParentScrollY();
		long startTime = System.currentTimeMillis();
		// PanAnimation receives the growth relative to the current scale minus one (newScale 3
		// from scale 1.5 gives 1) and the distance from the current scroll to the rect's top-left.
		float toScale = newScale / this.scale;
		toScale -= 1;

		handler.post(new PanAnimation(this, scale, startTime, toScale, startAmountX, startAmountY, adjustedArea));
	}

	private int screenWidth;
	private int screenDensity;
	private int screenHeight;

	@Override
	public boolean onScale(ScaleGestureDetector sgd)
	{
		gestureScale *= sgd.getScaleFactor();
		focusX = sgd.getFocusX();
		focusY = sgd.getFocusY();
		clampScale();
		ViewCompat.postInvalidateOnAnimation(this);
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector sgd)
	{
		getParent().requestDisallowInterceptTouchEvent(true);
		scaling = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector sgd)
	{
		getParent().requestDisallowInterceptTouchEvent(false);
		lastScaleEndTime = System.currentTimeMillis();
		applyZoom();
		gestureScale = 1;
		relayout();
	}

	public float getScale()
	{
		return scale;
	}

	public float getMinScale()
	{
		return minScale;
	}

	public float getPreviousScale()
	{
		return previousScale;
	}

	public float getPageWidth()
	{
		return pageWidth;
	}

	public int getOffsetY()
	{
		return offsetY;
	}

	public int getOffsetX()
	{
		return offsetX;
	}

	/**
	 * Creates the translucent red and blue debug paints, the white margin paint, the scale
	 * detector with this view as listener and the tile paint, and caches the display size.
	 */
	public IPVPDFZoomableView(Context context, TileRenderer mgr, GridPoint renderTarget)
	{
		super(context);

		highlightRect = new RectF();
		highlightPaint = new Paint();
		highlightPaint.setColor(Color.RED);
		highlightPaint.setAlpha(70);
		selectionRect = new RectF();
		selectionPaint = new Paint();
		selectionPaint.setColor(Color.BLUE);
		selectionPaint.setAlpha(70);
		backgroundPaint = new Paint();
		backgroundPaint.setColor(Color.WHITE);

		scaleDetector = new ScaleGestureDetector(getContext(), this);
		renderManager = mgr;
		initPaints();
		this.screenWidth = DisplayUtils.getDisplayWidth();
		this.screenDensity = DisplayUtils.getRealHeight();
		this.screenHeight = DisplayUtils.getDisplayHeight();
		this.renderTarget = renderTarget;
	}

	@Override
	public void setId(int id)
	{
		// The id is stored for addTile, which passes it to every Tile; View.setId is not called.
		viewId = id;
	}

	/**
	 * Reports whether a scroll moves the display's leading edge into another 1024-pixel tile
	 * column or row: the left or top edge when going back, the right or bottom edge when going
	 * forward. With screenWidth 768, x going 200 to 300 moves the right edge from 968 to 1068 and
	 * returns true; x going 100 to 200 returns false. Equal values give false.
	 */
	@Override
	public boolean shouldInvalidate(float minX, float minY, float maxX, float maxY)
	{

		boolean invalidateX = false;
		boolean invalidateY = false;
		if (maxX < minX)
		{
			// scrolling backwards
			invalidateX = Math.floor(minX / 1024d) != Math.floor(maxX / 1024d);
		}
		else if (maxX > minX)
		{
			// scrolling forward
			invalidateX = Math.floor((screenWidth + minX) / 1024d) != Math.floor((screenWidth + maxX) / 1024d);
		}

		if (maxY < minY)
		{
			invalidateY = Math.floor(minY / 1024d) != Math.floor(maxY / 1024d);
		}
		else if (maxY > minY)
		{
			invalidateY = Math.floor((screenHeight + minY) / 1024d) != Math.floor((screenHeight + maxY) / 1024d);
		}

		return invalidateX || invalidateY;
	}

	public void resetZoom()
	{
		// Zooms to minScale around the centre of the page at fitted size, then scrolls the parent
		// to the top-left.
		zoomAt(minScale, (pageWidth * minScale) / 2, (pageHeight * minScale) / 2);
		scrollParentTo(0, 0);
	}

	public void setPageFitMode(ScaleMode mode)
	{
		fitMode = mode;
		if (page != null)
		{
			switch (mode)
			{
				case FIT_HEIGHT:
					// For example, display 768x1024 and page 612x792 give ratio 1.293 and width
					// 791, so the page is fitted by width.
					float ratio = DisplayUtils.getDisplayHeight() / pageHeight;
					int width = (int) (ratio * pageWidth);
					if (width > DisplayUtils.getDisplayWidth())
					{
						// if the page is still too wide when fit by height
						// let's fit by width for a better experience
						fitWidth();
					}
					else
					{
						fitHeight();
					}
					break;

				case FIT_WIDTH:
					fitWidth();
					break;

				default:
					fitDefault();
			}
		}
		else
		{
			throw new IllegalStateException("No se puede setear el tipo de Page Fit antes de llamar al método loadPDFPAge");
		}

	}

	public float getPageScale(int orientation)
	{
		// An orientation of 0 uses 1024 in landscape and 768 otherwise; any other value is used as
		// the divisor directly, so page width 1536 with 768 gives 2.
		int dimension = orientation == 0 ?
			DisplayUtils.getOrientation() == Orientation.LANDSCAPE ? 1024 : 768 :
			orientation;
		return getPageWidth() / dimension;
	}

	protected void scrollParentTo(int x, int y)
	{
		((ViewGroup) this.getParent()).scrollTo(x, y);
	}

	public int getParentScrollX()
	{
		// The parent must be a ViewGroup; scrollParentTo and getParentScrollY cast it the same
		// way.
		return ((ViewGroup) this.getParent()).getScrollX();
	}

	public int getParentScrollY()
	{
		return ((ViewGroup) this.getParent()).getScrollY();
	}

	protected void relayout()
	{
		requestLayout();
	}

	private void initPaints()
	{
		tileMatrix = new Matrix();
		tilePaint.setAntiAlias(true);
		tilePaint.setFilterBitmap(true);
		tilePaint.setDither(true);
	}

	/**
	 * Commits gestureScale. It reloads page 1 and scales it, informs the renderer, drops the tile
	 * grid and saves previousScale before multiplying scale. It then scales the crop and media
	 * boxes by the same factor, recomputes the offsets and scrolls the parent, clamped to the
	 * scaled content size.
	 */
	private void applyZoom()
	{
		// refresh page
		try
		{
			page = getDocument().getPage(1);
			page.scale(scale);
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
		catch (IOException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}

		renderManager.countAhead(renderTarget);

		scaling = false;
		// Clearing tiles makes the next draw build a grid for the new view size.
		tiles = null;
		// backup the old scale
		previousScale = scale;
		// calculate /set the new scale
		scale *= gestureScale;

		try
		{
			pdftron.PDF.Rect cropBox = page.getCropBox();
			pdftron.PDF.Rect mediaBox = page.getMediaBox();

			page.scale(gestureScale);

			cropBox.setX1(cropBox.getX1() * gestureScale);
			cropBox.setX2(cropBox.getX2() * gestureScale);
			cropBox.setY1(cropBox.getY1() * gestureScale);
			cropBox.setY2(cropBox.getY2() * gestureScale);

			page.setCropBox(cropBox);

			mediaBox.setX1(mediaBox.getX1() * gestureScale);
			mediaBox.setX2(mediaBox.getX2() * gestureScale);
			mediaBox.setY1(mediaBox.getY1() * gestureScale);
			mediaBox.setY2(mediaBox.getY2() * gestureScale);

			page.setMediaBox(mediaBox);
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}

		// Offsets are recomputed only when the scaled page is smaller than the display; otherwise
		// they keep their earlier values until onMeasure resets them. For example, page height 792
		// at scale 1 on a 1024-high display gives offsetY 116.
		int displayHeight = DisplayUtils.getDisplayHeight();
		if (pageHeight * scale < displayHeight)
		{
			offsetY = (displayHeight - Math.round(pageHeight * scale)) / 2;
		}

		int displayWidth = DisplayUtils.getDisplayWidth();
		if (pageWidth * scale < displayWidth)
		{
			offsetX = (displayWidth - Math.round(pageWidth * scale)) / 2;
		}

		if (imageMatrix != null)
		{
			imageMatrix.setTranslate(offsetX, offsetY);
		}
		if (pageImage != null)
		{
			imageMatrix.preScale(gestureScale, gestureScale);
		}
		// Scroll change that keeps the focus point in place: with focusX 400, gestureScale 2 and
		// offsetX 0, content under x 400 moves to 800, so scrolling 400 further right brings it
		// back.
		int dx = (int) (focusX * gestureScale - focusX - gestureScale * offsetX);
		int dy = (int) (focusY * gestureScale - focusY - gestureScale * offsetY);

		dx += getParentScrollX();
		dy += getParentScrollY();

		scrollParentTo(
			IPVScrollView.clampScrollPosition(dx, ((ViewGroup) getParent()).getWidth(), (int) (getWidth() * gestureScale)),
			IPVScrollView.clampScrollPosition(dy, ((ViewGroup) getParent()).getHeight(), (int) (getHeight() * gestureScale))
		);
	}

	/**
	 * Opens the document and reads page 1's size rounded up to whole units; if opening fails, the
	 * error is logged and page keeps its earlier value.
	 */
	protected void setDocumentPath(String docPath)
	{
		this.documentPath = docPath;

		try
		{
			page = getDocument().getPage(1);
			pageWidth = (int) Math.ceil(page.getPageWidth());
			pageHeight = (int) Math.ceil(page.getPageHeight());
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
		catch (IOException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
	}

	private PDFDoc getDocument() throws IOException, pdftron.Common.PDFNetException
	{
		// Each call opens the document through the storage that PdfStorageFactory picks for the
		// activity's PDF security setting.
		return PdfStorageFactory
			.create(IPVDualPagerActivity.getInstance().getPdfSecurity())
			.openDocument(documentPath);
	}

	/**
	 * Keeps scale times gestureScale within minScale and maxScale by rewriting gestureScale; for
	 * example, scale 1, maxScale 3.5 and a pinch reaching 4 set gestureScale to 3.5.
	 */
	private void clampScale()
	{
		// avoid pages from being too small or big
		float scaleLimit = Math.min(maxScale, Math.max(minScale, scale * gestureScale));

		if (scaleLimit == maxScale || scaleLimit == minScale)
		{
			gestureScale = scaleLimit / scale;
		}
	}

	/**
	 * For example, display width 768 and page width 612 give minScale 1.255 and maxScale 4.39.
	 */
	private void fitWidth()
	{
		// calculate the new min scale
		minScale = DisplayUtils.getDisplayWidth() / pageWidth;

		// set the max scale
		maxScale = minScale * 3.5F;
		previousScale = scale;
		scale = minScale;

		try
		{
			page.scale(minScale);
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
	}

	private void fitHeight()
	{
		// calculate the new min scale
		minScale = DisplayUtils.getDisplayHeight() / pageHeight;
		// set the max scale
		maxScale = minScale * 3.5F;
		// update the scale to match the
		// fit option
		previousScale = scale;
		scale = minScale;
		previousScale = scale;
		try
		{
			page.scale(minScale);
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
	}

	private void fitDefault()
	{
		// calculate the new min scale
		minScale = ((float) DisplayUtils.getDisplayWidth() * (pageHeight / pageWidth)) / pageHeight;
		// set the max scale
		maxScale = minScale * 3.5F;
		// update the scale to match the
		// fit option
		previousScale = scale;
		scale = minScale;
		try
		{
			page.scale(minScale);
		}
		catch (pdftron.Common.PDFNetException e)
		{
			Logger.logWtfThrowable("PDFViewGroup", e);
		}
	}

	/**
	 * Splits the view into 1024-pixel tiles row by row, with narrower or shorter tiles along the
	 * right and bottom edges. A 1536x2000 view gives one full column plus a 512-wide one and one
	 * full row plus a 976-high one, so 4 tiles; a zero-sized view gives none.
	 */
	private Vector getTiles()
	{
		if (tiles != null)
			return tiles;

		LongArrayUtils.consumeLongs(tapTimes, pageNumber);

		tiles = new Vector();

		float viewWidth = getWidth();
		float viewHeight = getHeight();

		int colCount = (int) Math.floor(viewWidth / 1024);
		boolean allCols = colCount == Math.ceil(viewWidth / 1024);
		int lastColWidth = (int) (viewWidth - colCount * 1024);

		int rowCount = (int) Math.floor(viewHeight / 1024);
		boolean allRows = rowCount == Math.ceil(viewHeight / 1024);
		int lastRowHeight = (int) (viewHeight - rowCount * 1024);


		for (int rowIdx = 0; rowIdx < rowCount; rowIdx++)
		{
			for (int colIdx = 0; colIdx < colCount; colIdx++)
			{
				addTile(colIdx * 1024, rowIdx * 1024, 1024, 1024);
			}
			if (!allCols)
			{
				addTile(colCount * 1024, rowIdx * 1024, lastColWidth, 1024);
			}
		}

		if (!allRows)
		{
			for (int colIdx = 0; colIdx < colCount; colIdx++)
			{
				addTile(colIdx * 1024, rowCount * 1024, 1024, lastRowHeight);
			}

			if (!allCols)
			{
				addTile(colCount * 1024, rowCount * 1024, lastColWidth, lastRowHeight);
			}
		}

		// since we're at the minimum scale, those tiles will represent the scaled tiles
		// for whenever this view is zoomed in
		if (scale == minScale)
		{
			fitTiles = tiles;
		}

		return tiles;
	}

	private void addTile(int left, int top, int width, int height)
	{
		Rect bounds = new Rect(left, top, left + width, top + height);
		// Tiles are flagged visible only when built at the fitted scale.
		boolean isVisible = minScale == scale;
		Tile tile = new Tile(page, bounds, scale, viewId, 1024, 1024, isVisible);
		tiles.add(tile);
	}

	/**
	 * Resets tilesLoading, then fetches a bitmap for each tile overlapping the visible area, draws
	 * it shifted by the centring offsets and releases it. A missing bitmap sets tilesLoading, so
	 * invalidate schedules a retry.
	 */
	private void drawTiles(final Canvas canvas)
	{
		tilesLoading = false;
		for (int i = 0; i < getTiles().size(); i++)
		{
			Tile tile = (Tile) getTiles().get(i);
			if (rectsOverlap(visibleRect, tile.bounds))
			{
				Bitmap bmp = renderManager.fetchTile(tile, renderTarget, tileListener);
				if (bmp != null)
				{
					tileMatrix.reset();
					tileMatrix.preTranslate(tile.getLeft() + offsetX, tile.getTop() + offsetY);
					canvas.drawBitmap(bmp, tileMatrix, tilePaint);
					renderManager.releaseTile(tile);
				}
				else
				{
					tilesLoading = true;
				}
			}
			else if (tile.isVisible())
			{
				// tiles outside the visible area are released when the renderer returns a bitmap
				Bitmap bmp = renderManager.fetchTile(tile, renderTarget, tileListener);
				if (bmp != null)
				{
					renderManager.releaseTile(tile);
				}
			}
		}
	}

	/**
	 * Unlike Rect.intersects, rects that only share an edge count as overlapping, such as one
	 * ending at x 1024 and one starting there.
	 */
	public static boolean rectsOverlap(Rect r3, Rect r4)
	{
		return !(r3.left > r4.right || r4.left > r3.right || r3.top > r4.bottom || r4.top > r3.bottom);
	}

	/**
	 * Scales tile bounds from minScale coordinates to current view coordinates in the shared
	 * clipRect before testing; factor 2 turns (0, 0, 1024, 1024) into (0, 0, 2048, 2048).
	 */
	private boolean overlapsScaled(Rect visibleRect, Rect bounds, float scaleFactor)
	{
		clipRect.set((int) (bounds.left * scaleFactor),
			(int) (bounds.top * scaleFactor),
			(int) (bounds.right * scaleFactor),
			(int) (bounds.bottom * scaleFactor));

		return Rect.intersects(visibleRect, clipRect);
	}

	private void drawScaledTiles(Canvas canvas)
	{
		// las tiles de fitTiles se generaron a la escala mínima,
		// por eso se dibujan escaladas
		float scaleFactor = (scale / minScale);

		scaleMatrix.setScale(scaleFactor, scaleFactor);
		canvas.scale(scaleFactor, scaleFactor);

		for (Tile tile : (Vector<Tile>) fitTiles)
		{
			if (overlapsScaled(visibleRect, tile.bounds, scaleFactor))
			{
				Bitmap bmp = renderManager.fetchTile(tile, renderTarget, tileListener);
				if (bmp != null)
				{
					scaledTileMatrix.reset();
					scaledTileMatrix.preTranslate(tile.getLeft(), tile.getTop());
					scaledTileMatrix.postTranslate(offsetX / scaleFactor, offsetY / scaleFactor);
					canvas.drawBitmap(bmp, scaledTileMatrix, tilePaint);
					renderManager.releaseTile(tile);
				}
			}
		}

		// Undoes the enlargement, so the current-scale tiles drawn next use unscaled coordinates.
		canvas.scale((1 / scaleFactor), (1 / scaleFactor));

	}

	/**
	 * Hook for subclasses, called after the tiles and before the child views.
	 */
	protected void drawOverlay(Canvas canvas)
	{
	}

	protected void loadPageImage(String imageFile)
	{
		pageFilePath = imageFile;
		// Tries the image loader's memory cache by path and decodes the file only on a miss; if
		// neither gives a bitmap, paint, matrix and imageScale stay unchanged and only tiles are
		// drawn.
		pageImage = (Bitmap) ImageLoaderHelper.getImageLoader().getMemoryCache().get(pageFilePath);
		if (pageImage == null)
		{
			pageImage = BitmapFactory.decodeFile(pageFilePath);
		}
		if (pageImage != null)
		{
			imagePaint = new Paint();
			imagePaint.setFilterBitmap(true);
			imageMatrix = new Matrix();

			// FIT_HEIGHT falls back to width as setPageFitMode does; modes not listed here leave
			// imageScale unchanged, and onMeasure later turns it into the drawing matrix.
			switch (fitMode)
			{
				case FIT_NONE:
				case FIT_WIDTH:
					imageScale = ((float) DisplayUtils.getDisplayWidth()) / pageImage.getWidth();
					break;
				case FIT_HEIGHT:
					imageScale = ((float) DisplayUtils.getDisplayHeight()) / pageImage.getHeight();
					int adjustedWidth = (int) (pageImage.getWidth() * imageScale);
					// if the page is still too wide when fit by height
					// let's fit by width for a better experience
					if (adjustedWidth > DisplayUtils.getDisplayWidth())
					{
						imageScale = ((float) DisplayUtils.getDisplayWidth()) / pageImage.getWidth();
					}
					break;
			}
		}
	}

	boolean scrollingToRect;

	/**
	 * Commits any pending gestureScale like a pinch end. When scale and minScale match after
	 * flooring to two decimals (1.2549 and 1.2541 both give 1.25), scale snaps exactly to minScale
	 * and the parent scrolls to the top-left.
	 */
	final void finishLoad()
	{
		lastScaleEndTime = System.currentTimeMillis();
		applyZoom();

		double toScale = Math.floor(scale * 100F) / 100d;
		double minWidth = Math.floor(minScale * 100F) / 100d;
		if (toScale == minWidth)
		{
			scale = minScale;
			scrollParentTo(0, 0);
		}
		gestureScale = 1;
		relayout();
	}

	@Override
	public void setBackgroundColor(int color)
	{
		super.setBackgroundColor(color);
		// Keeps the margin bars drawn in dispatchDraw the same colour as the view background.
		backgroundPaint.setColor(color);
	}
}
