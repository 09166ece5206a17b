/*
 * Four reading directions: two horizontal and two vertical, each in both orders.
 */
package com.galdaro.visor.views;

public enum ViewDirection {
    LEFT_RIGHT,
    RIGHT_LEFT,
    TOP_BOTTOM,
    BOTTOM_TOP
}
