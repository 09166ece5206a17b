/*
 * Empty marker interface that declares no methods.
 */
package com.galdaro.visor.views.verticalviewpager;

interface ItemMarker {}
