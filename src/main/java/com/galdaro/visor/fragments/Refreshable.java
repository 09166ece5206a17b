package com.galdaro.visor.fragments;

/**
 * Indica que una clase permite realizar un refresh de la misma
 * 
 */
public interface Refreshable
{
   /**
    * Refresca el estado interno.
    */
   void refresh();
}
