/*
 * Receives the outcome of each tile a TileTask renders.
 */
package com.galdaro.visor.render;

import com.galdaro.visor.navigation.Tile;

public interface TileTaskListener {
    public void onTileReady(Tile request);
    public void onTileFailed(Tile request);
}
