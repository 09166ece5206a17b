package com.galdaro.visor.views.pageitems.hotspot;

import android.annotation.SuppressLint;
import android.content.Context;

import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.TouchGestureListener;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.ItemCallback;
import com.galdaro.visor.views.pageitems.PageItemWrapper;

/**
 * Marco de botón
 * 
 */
@SuppressLint("ViewConstructor")
public abstract class TargetButtonView extends PageItemView<PageItemWrapper> {

	/**
	 * Constructor
	 * 
	 * @param context - contexto de la aplicación
	 * @param button - wrapper de servicio
	 * @param host - vista de página superior
	 */
	public TargetButtonView(Context context, final PageItemWrapper button, final ViewPagerPageHost host) {

		super(context, button, host);

		// The layout is applied during construction so the frame set by ButtonView takes effect
		// before the view is added.
		requestLayout();
	}

	@Override
	public void loadSecondary() {

		// The listener is optional; when it is set, it lets the owning ButtonView toggle.
		final ItemCallback listener = page.getListener();
		
		if (listener != null) {
			listener.onFinished();
		}
	}

	@Override
	protected void loadOnline() {
		// nothing here
	}

	@Override
	protected void loadPrimary() {

		requestLayout();
	}

	@Override
	protected void stopPlayback() {
		// nothing here
	}

	@Override
	protected void reset() {
		// nothing here
	}

	@Override
	protected void loadOffline() {
		// nothing here
	}

	/**
	 * Implementado por los descendientes. Carga una imagen como fondo de la
	 * vista.
	 * 
	 * @param fileName - Nombre de fichero.
	 * @return - true si se indicó un nombre de fichero
	 */
	protected abstract boolean loadImage(String fileName);

	/**
	 * Oculta el elemento de vista.
	 */
	protected abstract void hideTarget();

	@Override
	public boolean onTouchMove(float xxx, float yyy, float zzz, int index) {

		boolean b = false;
		
		// The hit test uses half-open bounds; children then receive coordinates relative to this
		// view's top-left corner.
		if (yyy >= getTop() && yyy < getBottom() && xxx >= getLeft() && xxx < getRight()) {
					
			int adapterSize = getChildCount();
	
			// The loop stops at the first child that handles the event, and every child must
			// implement TouchGestureListener.
			for (int i = 0; i < adapterSize && !b; i++) {
	
				b = ((TouchGestureListener) getChildAt(i)).onTouchMove(xxx - getLeft(), yyy - getTop(), zzz, index);
			}
		}
		
		return b;
	}

	@Override
	public boolean onTouchUp(float xxx, float yyy, float zzz, int index) {

		boolean b = false;
		
		if (yyy >= getTop() && yyy < getBottom() && xxx >= getLeft() && xxx < getRight()) {
		
			int adapterSize = getChildCount();
	
			for (int i = 0; i < adapterSize && !b; i++) {
	
				b = ((TouchGestureListener) getChildAt(i)).onTouchUp(xxx - getLeft(), yyy - getTop(), zzz, index);
			}
		}
		
		return b;
	}

	@Override
	protected void finalize() throws Throwable {
		
		super.finalize();
		
		// This only logs when the view is garbage collected.
		Logger.logVerbose("finalize", getClass().getSimpleName());
	}

}
