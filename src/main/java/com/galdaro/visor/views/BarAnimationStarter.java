/*
 * Runnable that starts the MessageBar's stored barAnimation on its barView when run.
 */
package com.galdaro.visor.views;

class BarAnimationStarter implements Runnable {

    final MessageBar bar;

    BarAnimationStarter(MessageBar b) {bar = b;}

    @Override
    public void run() {
        bar.barView.startAnimation(bar.barAnimation);
    }

}
