/*
 * Overlay page item that shows an image strip placed at one screen edge. It holds offsets, a delay
 * in milliseconds and a step whose sign follows its direction. The image is decoded lazily on the
 * first call to getLeft, getTop, getRegionWidth or getRegionHeight. The position getters combine
 * disposition, direction, distX or distY, the screen size and the image size so that only the
 * offset part of the strip starts on screen. setDisposition and setDirection take text and must
 * run before the position getters that read them.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.ViewException;
import com.galdaro.visor.views.pageitems.strip.StripViewFactory;

public class Strip extends PageItem {

	private int id; 
	private String src; // path relativo de la imagen
	private Orientation disposition; // HORZ o VERT = "disposition"
	private Direction direction; // "UP", DOWN, LEFT o RIGHT
	private Integer dimension;
	private Integer distX;
	private Integer distY;
	private Integer delayMs;
	private Integer step;
	private Integer screenWidth;
	private Integer screenHeight;
	/**
	 * Package-private and filled lazily by loadImage; getImage returns null until a size or
	 * position getter has run.
	 */
	BitmapDrawable image;


	public Strip()
	{
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src)
	{
		this.src = src;
	}

	public Orientation getDisposition() {
		return disposition;
	}

	public void setDisposition(String disposition) {
		// A null argument throws NullPointerException, and any other text, including a lowercase
		// horz, becomes VERT.
		if(disposition.compareTo("HORZ")==0)
		{
			this.disposition = Orientation.HORZ;
		}
		else
		{
			this.disposition = Orientation.VERT;
		}
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		// Matching is exact and case-sensitive, so unknown text also falls through to RIGHT.
		if(direction.compareTo("UP")==0)
		{
			this.direction = Direction.UP;
		}
		else if(direction.compareTo("DOWN")==0)
		{
			this.direction = Direction.DOWN;
		}
		else if(direction.compareTo("LEFT")==0)
		{
			this.direction = Direction.LEFT;
		}
		else
		{
			this.direction = Direction.RIGHT;
		}

	}

	public void setDimension(Integer dimension) {
		this.dimension = dimension;
	}

	public int getDistX() {
		return distX;
	}

	public void setDistX(Integer distX) {
		this.distX = distX;
	}

	public int getDistY() {
		return distY;
	}

	public void setDistY(Integer distY) {
		this.distY = distY;
	}

	public int getDelayMs() {
		return delayMs;
	}

	public void setDelayMs(Integer delay) {
		this.delayMs = delay;
	}

	public int getStep() {
		// si la direccion es RIGHT o DOWN el step se toma negativo
		if (getDirection()==Direction.RIGHT || getDirection()==Direction.DOWN)
		{
			// With step 5, RIGHT and DOWN give -5, while UP, LEFT and an unset direction give 5.
			return -step;
		}
		return step;
	}

	public void setStep(Integer step) {
		this.step = step;
	}
	
	public void setScreenWidth(Integer w)
	{
		this.screenWidth = w;
	}
	
	public int getScreenWidth()
	{
		// sin valor se usa el ancho por defecto segun la orientacion
		if (screenWidth==null || screenWidth==0)
		{
			if (DisplayUtils.getOrientation() == com.galdaro.visor.util.Orientation.LANDSCAPE) {
				return 1024;
			} else {
				return 768;
			}
		}
		else
		{
			return screenWidth;
		}
	}
	
	public void setScreenHeight(Integer h)
	{
		this.screenHeight = h;
	}
	
	public int getScreenHeight()
	{
		// Unlike the width, the default height of 1024 does not depend on orientation, and a
		// stored 0 counts as unset.
		if (screenHeight==null || screenHeight==0)
		{
			return 1024;
		}
		else
		{
			return screenHeight;
		}
	}

	@Override
	public Integer getLeft() {
		if (image==null)
			loadImage();
		// With screen width 1024, image width 3000 and distX 100: RIGHT gives 1024-100 = 924, so
		// 100 pixels show at the right edge; any other direction gives -(3000-100) = -2900, so the
		// last 100 pixels show at the left. An unset disposition also takes the horizontal branch.
		if (disposition==Orientation.VERT) {
			return getDistX();
		} else {
			if (direction==Direction.RIGHT) {
				return getScreenWidth() - getDistX();
			} else {
				return -(getRegionWidth()-getDistX());
			}
		}
	}

	@Override
	public Integer getTop() {
		if (image==null)
			loadImage();
		// Mirrors getLeft on the vertical axis: with distY 50 and height 1024, DOWN gives 974, and
		// other directions give -(imageHeight-50).
		if(disposition==Orientation.HORZ){
			return getDistY();
		} else {
			if (direction==Direction.DOWN) {
				return getScreenHeight()-getDistY();
			} else {
				return -(getRegionHeight()-getDistY());
			}
		}
	}

	private void loadImage() {
		// The path is the issue folder followed by src; decodeFile returns null when the file
		// cannot be decoded.
		Bitmap image2 = BitmapFactory.decodeFile(VisorApp.getFlowContext().getPageUrl()+getSrc(), new BitmapFactory.Options());
		// The drawable is created even when decoding fails, so image is no longer null and later
		// calls do not retry the decode.
		image = new BitmapDrawable(VisorApp.getInstance().getResources(),image2);
	}
	
	@Override
	public Integer getRegionWidth() {
		if (image==null)
			loadImage();
		// Fails explicitly when decoding failed, whereas getRegionHeight would throw
		// NullPointerException instead.
		if(image.getBitmap()==null)
			throw new ViewException("Strip - getWidth() - image not found");
		return image.getBitmap().getWidth();
	}
	
	@Override
	public Integer getRegionHeight() {
		if (image==null)
			loadImage();
		return image.getBitmap().getHeight();
	}

	@Override
	public PageItemView createView(Context context, ViewPagerPageHost host) {
		return StripViewFactory.create(context, this, host);
	}

	@Override
	public String getIconName(){
		return null;
	}


	public BitmapDrawable getImage() {
		return image;
	}

	@Override
	public boolean isOverlay() {
		return true;
	}

	@Override
	public String toString(){
		// Reads the image field without loading it, so it prints null before the first size or
		// position query; autoplay and startAfter come from PageItem.
		return "Strip [id="+id+", src="+src+", disposition="+disposition+", direction="+direction+
				", dimension="+dimension+", distX="+distX+", distY="+distY+", delayms="+delayMs+
				", step="+step+", mImage="+image+", autoplay="+autoplay+", startafter="+startAfter+"]";
	}

}
