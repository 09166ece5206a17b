/*
 * The seven kinds of entry a MenuItem2 can hold as its type.
 */
package com.galdaro.visor.fragments;

public enum MenuAction
{
   LOGIN, ABOUT, BOOKSTORE, SETTINGS, WEB_LINK, TOOLS, REFRESH
}
