package com.galdaro.visor.views.adapters;

import com.galdaro.visor.xml.objects.Page2;

/**
 * Esta clase es solo para facilitar el uso de tags en la imagen de la portada.
 * Por el momento solo se usa la página.
 */
public class CoverTag {
	public Page2 page;
}
