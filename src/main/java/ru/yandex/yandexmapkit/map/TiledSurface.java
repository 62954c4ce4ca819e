/*
 * Keeps a grid of map tiles covering the view, rebuilds it from the map model in updateTiles,
 * draws it onto a Canvas, and runs a worker thread that renders queued tiles. updateTiles copies
 * zoom, position and animation flags under the mapModel lock, works out tile size, grid offset and
 * grid extent (widened to the rotated window's bounding box when the map is rotated), and fetches
 * tiles from the provider into curTiles. processTile then requests or enqueues those tiles, and
 * curTiles is swapped into prevTiles, which is the array draw reads. Around a zoom, snapshotGrid
 * freezes the old grid, and dissolveState decides whether that frozen grid fades out over 200 ms
 * or is removed piece by piece as new tiles cover it. enqueueTile and the worker share a ring
 * buffer guarded by queueLock, and the worker rate-limits repaint requests. setViewSize must run
 * first: until it sets ready, updateTiles and draw do nothing.
 */
package ru.yandex.yandexmapkit.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.yandex.OverlayLayer;
import ru.yandex.RenderBuffer;
import ru.yandex.ListenerComparator;
import ru.yandex.SurfaceCallback;
import ru.yandex.TileManager;
import ru.yandex.yandexmapkit.MapController;
import ru.yandex.yandexmapkit.MapModel;
import ru.yandex.yandexmapkit.R;
import ru.yandex.yandexmapkit.utils.Point;
import ru.yandex.yandexmapkit.utils.ScreenPoint;
import ru.yandex.yandexmapkit.utils.Utils;

public final class TiledSurface implements Runnable
{
    public static final byte[] fillBytes = new byte[] {0x0F, 0x0F, 0x0F};
    /**
     * Shared by every instance and rebuilt by reloadBitmaps; drawn in place of any tile with no
     * usable bitmap and compared against to spot tiles that still lack real content.
     */
    public static Bitmap emptyBitmap;
    /**
     * Given to the provider's placeholder tile; draw shows it even for tiles marked not visible.
     */
    public static Bitmap noMapBitmap;

    /**
     * Grid built by the last updateTiles pass, row-major with tileCols entries per row; draw reads
     * this array.
     */
    private Tile[] prevTiles;
    /**
     * Scratch grid filled by updateTiles and then swapped with prevTiles, so the two arrays trade
     * roles on every pass.
     */
    private Tile[] curTiles;
    // tiles of the grid taken before a zoom, drawn while the new grid fades in
    private Tile[] cachedTiles_prev;
    /**
     * Column and row counts of the snapshot grid, used to walk cachedTiles_prev row-major.
     */
    private int cachedCols_prev;
    private int cachedRows_prev;
    /**
     * Top-left corner of the snapshot grid in screen-space world pixels multiplied by 2^(23 -
     * snapshotZoom), so it can be rescaled to any later zoom.
     */
    private double cachedOriginX_prev;
    private double cachedOriginY_prev;
    private float cachedTileSize_prev;
    // ring buffer of tiles waiting for the worker thread
    private Tile[] tileCache = new Tile[50];
    /**
     * Start of the 200 ms fade; the elapsed time maps linearly to the snapshot's alpha.
     */
    private long fadeStartTime;
    private int layerId;
    private final TileManager tileProvider;
    /**
     * False until setViewSize has sized the arrays.
     */
    private boolean ready;
    /**
     * queueHead is the next slot the worker reads and queueTail the next slot enqueueTile writes;
     * both wrap to 0 at the array end and change only under queueLock.
     */
    private int queueHead;
    private int queueTail;
    private Object cacheLock = new Object();
    /**
     * Fractional zoom captured by snapshotGrid; -1 before the first snapshot.
     */
    private float snapshotZoom = -1.0F;
    /**
     * While true, processTile enqueues tiles with no parent fill yet, and the worker fills them
     * from parent tiles in the snapshot.
     */
    private boolean fadingOut;
    /**
     * Guards the ring buffer; it is also the monitor the worker waits on when the queue is empty.
     */
    private final Object queueLock;
    private Thread worker;
    /**
     * Set by stopThread; ends the worker loop and makes updateTiles skip the rotated-window path.
     */
    private boolean stopRequested;
    private int loadTotal;
    private int loadCount;
    private OverlayLayer[] overlays = new OverlayLayer[50];
    private Rect srcRect;
    private RectF destRect;
    public final MapModel mapModel;
    private MapController mapController;
    /**
     * tilePaint draws the live grid; overlayPaint draws the snapshot, and its alpha is lowered
     * during the fade.
     */
    private final Paint tilePaint;
    /**
     * On-screen side of one tile in pixels at the fractional zoom.
     */
    private float tileSize;
    private final Paint overlayPaint;
    /**
     * Used only by the worker thread, to scale crops of parent tiles.
     */
    private final Matrix scaleMatrix;
    /**
     * Kept sorted by listenerOrder; processTile walks it in that order.
     */
    private final List renderListeners = new ArrayList<>();
    private final ListenerComparator listenerOrder = new ListenerComparator();
    /**
     * setViewSize sets these as upper bounds for sizing the arrays; updateTiles then overwrites
     * them with the actual number of grid columns and rows.
     */
    private int tileCols;
    private int tileSpan;
    /**
     * Screen position of the grid's top-left tile.
     */
    private float offsetX;
    private float offsetY;
    private int viewWidth;
    private int viewHeight;
    private int viewDiagonal;
    /**
     * Counts of 128 px tiles across and down, with a margin, from setViewSize.
     */
    private int tilesWide;
    private int tilesHigh;

    /**
     * Map center in world units and integer tile zoom, copied from the model at the start of each
     * updateTiles.
     */
    private int mapX;
    private int mapY;
    private int zoom;
    private float zoomCurrent;
    private boolean zooming;
    private boolean dissolving;
    /**
     * Set while zooming, so the first update after the zoom ends decides between fading the
     * snapshot and keeping it.
     */
    private boolean zoomPending;
    /**
     * 0 means no snapshot is drawn. 2 means the zoom grew by more than 0.1 levels, so the snapshot
     * fades out. 1 means every other zoom: the snapshot stays until new tiles cover it, it leaves
     * the screen, or everything has loaded and the model dissolves it.
     */
    private int dissolveState = 0;
    /**
     * Screen position and tile size of the snapshot grid at the current animated zoom.
     */
    private float gridStartX;
    private float gridStartY;
    private float gridTileSize;

    /**
     * Map center in screen-space pixels at zoomCurrent.
     */
    private double worldX;
    private double worldY;

    private RenderBuffer renderBuffer;

    public int getLayerId() { return layerId; }

    /**
     * The static accessors in this class give other code direct access to private counters, locks
     * and buffers; this one returns the assigned value so it can be used inside expressions.
     */
    public static int setLoadCount(TiledSurface surface, int value) {
        surface.loadCount = value;
        return value;
    }

    public static int getLoadCount(TiledSurface surface) { return surface.loadCount; }

    public static int getLoadTotal(TiledSurface surface) { return surface.loadTotal; }

    /**
     * Does nothing when no controller is attached.
     */
    public void requestRepaint() {
        if (mapController != null) {
            mapController.notifyRepaint();
        }
    }

    /**
     * Returns true when a visible tile still lacks a real bitmap or lost its bitmap during
     * processTile; a pass that is not ready, is mid-zoom or has no provider returns false.
     */
    public synchronized boolean updateTiles()
    {
        boolean changed = false;
        try {
            changed = false;
            if (!ready) return false;
            float deltaZoom;
            // Reading under the model lock keeps zoom, position and flags consistent with each
            // other; the rotator is updated first so its angle matches this frame.
            synchronized (mapModel) {
                mapController.getMapRotator().update();
                zoom = mapModel.getZoom();
                mapX = mapModel.getX();
                mapY = mapModel.getY();
                zooming = mapModel.isZooming();
                deltaZoom = mapModel.getDeltaZoom();
                dissolving = mapModel.isDissolving();
                zoomCurrent = mapModel.getZoomCurrent();
            }
            float factorScaleTile = Tile.getFactorScaleTile();
            int sizeTile = Tile.getSizeTile();
            float factorSizeTile = Tile.getFactorSizeTile();

            if (dissolveState != 0 || zooming) {
                // For example, after a one-level zoom in, deltaZoom 1 gives scale 2, so a 256 px
                // snapshot tile is drawn 512 px wide.
                float scale = (float) Math.pow(2D, deltaZoom);
                gridTileSize = cachedTileSize_prev * scale;
                float cff = (float) Math.pow(2D, 23F - snapshotZoom);
                // Distance from the snapshot origin to the current center in 2^23-scaled units,
                // divided by cff to get snapshot-zoom pixels and then multiplied by scale.
                double shiftX = (double) mapX * factorSizeTile * factorScaleTile - cachedOriginX_prev;
                float shiftY = (float) (((double) mapY * factorSizeTile * factorScaleTile - cachedOriginY_prev) / cff);
                gridStartX = (viewWidth >> 1) - (float) (shiftX / cff) * scale;
                gridStartY = (viewHeight >> 1) - scale * shiftY;
            }
            // While the zoom animates, only the snapshot geometry is updated and the grid is not
            // rebuilt; the snapshot is drawn fully opaque.
            if (zooming) {
                overlayPaint.setAlpha(0xff);
                overlayPaint.setFilterBitmap(true);
                dissolveState = (deltaZoom > 0.1F) ? 2 : 1;
                zoomPending = true;
                return false;
            }
            // First pass after the zoom gesture ends.
            if (zoomPending) {
                zoomPending = false;
                if (dissolveState == 2) {
                    fadingOut = true;
                    fadeStartTime = System.currentTimeMillis();
                } else {
                    fadingOut = false;
                    // When the zoom changed by less than 0.1 levels either way, the snapshot is
                    // dropped at once; after a zoom out it stays in state 1.
                    if (mapModel.getDeltaZoom() > -0.1F)
                    {
                        if (cachedTiles_prev != null) {
                            for (int i = cachedTiles_prev.length - 1; i >= 0; i--) {
                                Tile cachedTile = cachedTiles_prev[i];
                                if (cachedTile != null) {
                                    cachedTile.visible = false;
                                    cachedTiles_prev[i] = null;
                                }
                            }
                        }
                        dissolveState = 0;
                    }
                }
            } else if (dissolveState != 0)
            {
                // The model is dissolving, so the snapshot fades over 200 ms and is then released.
                if (dissolving) {
                    long elapsedTime = System.currentTimeMillis() - fadeStartTime;
                    if (elapsedTime > 200L) {
                        mapModel.stopDissolveMap();
                        dissolveState = 0;
                        fadingOut = false;
                        for (int i = cachedTiles_prev.length - 1; i >= 0; i--) {
                            Tile cachedTile = cachedTiles_prev[i];
                            if (cachedTile != null) {
                                cachedTile.visible = false;
                                cachedTiles_prev[i] = null;
                            }
                        }
                    } else {
                        // Example: 100 ms elapsed gives baseAlpha 255*100/200 = 127 in integer
                        // math, so the snapshot is drawn with alpha 128.
                        int baseAlpha = (int) ((255L * elapsedTime) / 200L);
                        overlayPaint.setAlpha(255 - baseAlpha);
                    }
                } else
                if (dissolveState == 1) {
                    // the old grid has left the screen
                    if (gridStartX > viewWidth || gridStartX < -cachedCols_prev * gridTileSize ||
                        gridStartY < -cachedRows_prev * gridTileSize || gridStartY > viewHeight)
                    {
                        for (int i = cachedTiles_prev.length - 1; i >= 0; i--) {
                            Tile cachedTile = cachedTiles_prev[i];
                            if (cachedTile != null) {
                                cachedTile.visible = false;
                                cachedTiles_prev[i] = null;
                            }
                        }
                        dissolveState = 0;
                        fadingOut = false;
                    }
                }
            }
            // cff = 2^(23 - zoomCurrent) converts world units to pixels; zoomCurrent 15 gives cff
            // 256.
            float cff = (float) Math.pow(2D, 23F - zoomCurrent);
            worldX = (double) mapX * factorSizeTile * factorScaleTile / cff;
            worldY = (double) mapY * factorSizeTile * factorScaleTile / cff;
            float scaledTileSize = sizeTile * factorScaleTile;
            // Example: 256 px tiles, scale factor 1, zoomCurrent 15.5 and zoom 15 give about 362
            // px.
            tileSize = (float) (scaledTileSize * Math.pow(2D, zoomCurrent - zoom));
            // World pixel at the view's left and top edges.
            double windowX = worldX - (viewWidth >> 1);
            double windowY = worldY - (viewHeight >> 1);

            // With rotation, the grid has to cover the bounding box of the window rotated about
            // the rotator's center, so the grid starts earlier and has more rows and columns than
            // the view.
            if (!stopRequested && mapController.getMapRotator().getAngle() != 0f) {
                float windowRight = (float) (viewWidth + windowX);
                float windowBottom = (float) (viewHeight + windowY);
                ScreenPoint center = mapController.getMapRotator().getCenter();
                float windowLeft = (float) windowX;
                float pivotX = center.getX() + windowLeft;
                float windowTop = (float) windowY;
                float pivotY = center.getY() + windowTop;
                PointF p1 = mapController.getMapRotator().rotateAround(windowLeft, windowTop, pivotX, pivotY);
                PointF p2 = mapController.getMapRotator().rotateAround(windowRight, windowTop, pivotX, pivotY);
                PointF p3 = mapController.getMapRotator().rotateAround(windowLeft, windowBottom, pivotX, pivotY);
                PointF p4 = mapController.getMapRotator().rotateAround(windowRight, windowBottom, pivotX, pivotY);

                // bounding box of the rotated window
                windowX = Math.round(Math.min(Math.min(p1.x, p2.x), Math.min(p3.x, p4.x)));
                float maxX = Math.round(Math.max(Math.max(p1.x, p2.x), Math.max(p3.x, p4.x)));
                windowY = Math.round(Math.min(Math.min(p1.y, p2.y), Math.min(p3.y, p4.y)));
                float maxY = Math.round(Math.max(Math.max(p1.y, p2.y), Math.max(p3.y, p4.y)));
                // Java's % keeps the sign of the dividend, so one extra tile is subtracted when
                // the window starts at a negative coordinate.
                offsetX = (float) ((viewWidth >> 1) - (worldX - windowX) - windowX % tileSize) - (windowX < 0.0D ? tileSize : 0.0F);
                offsetY = (float) ((viewHeight >> 1) - (worldY - windowY) - windowY % tileSize) - (windowY < 0.0D ? tileSize : 0.0F);
                tileCols = (int) Math.ceil(((float) (maxX - worldX + (viewWidth >> 1) + maxX % tileSize) - offsetX) / scaledTileSize);
                tileSpan = (int) Math.ceil(((float) (maxY - worldY + (viewHeight >> 1) + maxY % tileSize) - offsetY) / scaledTileSize);
            } else {
                // Example: windowX 300 with 256 px tiles gives offsetX -44; windowX -100 gives 100
                // - 256 = -156, the screen position of column -1.
                offsetX = -(float) (windowX % tileSize) - (windowX < 0.0D ? tileSize : 0.0F);
                offsetY = -(float) (windowY % tileSize) - (windowY < 0.0D ? tileSize : 0.0F);
                // The extra column and row cover the partial tiles at both edges.
                tileCols = (int) Math.ceil(viewWidth / tileSize) + 1;
                tileSpan = (int) Math.ceil(viewHeight / tileSize) + 1;
            }
            // Floors toward negative infinity: windowX -100 and tileSize 256 give 0 - 1 = -1.
            int firstCol = (int) (windowX / tileSize) - (windowX < 0.0D ? 1 : 0);
            int firstRow = (int) (windowY / tileSize) - (windowY < 0.0D ? 1 : 0);
            int endCol = tileCols + firstCol;
            int endRow = tileSpan + firstRow;

            if (tileProvider == null) {
                return false;
            }
            int tileIndex = 0;
            // Fills curTiles row-major; this assumes tileCols * tileSpan fits the array size
            // chosen by setViewSize.
            for (int row = firstRow; row < endRow; row++) {
                for (int col = firstCol; col < endCol; col++) {
                    Tile tile = tileProvider.getTile(col, row, zoom, layerId);
                    tile.visible = isTileVisible(col, row);
                    curTiles[tileIndex++] = tile;
                }
            }
            mapController.getServiceMapLayer();
            int tileCount = curTiles.length;
            boolean allLoaded = true;
            changed = false;
            // allLoaded stays true only while every visible tile has flag bit 1 or bit 4 set; the
            // worker sets bit 4 on tiles it fills from a parent tile.
            for (int i = 0; i < tileCount; i++) {
                Tile tile = curTiles[i];
                if (tile != null && tile.visible) {
                    allLoaded = allLoaded && ((tile.flags & 1) == 1 || (tile.flags & 4) == 4);
                    if (tile.getSourceBitmap() == null || tile.getSourceBitmap() == emptyBitmap) {
                        changed = true;
                    }
                    // processTile may request or enqueue the tile, and reports whether its bitmap
                    // disappeared.
                    changed |= processTile(tile, false);
                }
            }

            // Requests made by processTile are sent as one batch.
            tileProvider.flushRequests();
            // Once zooming and dissolving are both over, a fully loaded grid either starts the
            // model's dissolve (state 1) or ends state 2 at once.
            if (dissolveState != 0 && !dissolving && !zooming) {
                if (allLoaded) {
                    fadeStartTime = System.currentTimeMillis();
                    fadingOut = false;
                    if (dissolveState == 1) {
                        mapModel.startDissolveMap();
                    } else {
                        dissolveState = 0;
                    }
                }
                else {
                    // Only a partly loaded grid in state 1 gets here; old tiles covered by a
                    // loaded new tile are released tile by tile.
                    if (dissolveState == 1) {
                        // drop old tiles that are fully covered by loaded new ones
                        float left = offsetX;
                        float top = offsetY;
                        int index = 0;
                        for (int row = firstRow; row < firstRow + tileSpan; row++) {
                            for (int col = firstCol; col < firstCol + tileCols; col++) {
                                if ((curTiles[index].flags & 1) == 1) {
                                    float cachedLeft = gridStartX;
                                    float cachedTop = gridStartY;
                                    float bottom = top + tileSize;
                                    float right = tileSize + left;
                                    if (cachedTiles_prev != null) {
                                        int cachedIndex = 0;
                                        for (int cachedRow = 0; cachedRow < cachedRows_prev; cachedRow++) {
                                            for (int cachedCol = 0; cachedCol < cachedCols_prev; cachedCol++) {
                                                Tile cachedTile = cachedTiles_prev[cachedIndex];
                                                if (cachedTile != null && cachedTile.getBitmap() != null) {
                                                    // A 2 px inset absorbs rounding. Example: a 128 px
                                                    // old tile at x 100 spans 102 to 226 after the
                                                    // inset, which fits inside a new 256 px tile at 0 to
                                                    // 256, so it is removed.
                                                    float innerTop = (int) (cachedTop + 2.0F);
                                                    float innerLeft = (int) (cachedLeft + 2.0F);
                                                    if (innerTop > top && innerLeft > left
                                                            && (int) (innerTop + gridTileSize - 4.0F) < bottom
                                                            && (int) (innerLeft + gridTileSize - 4.0F) < right) {
                                                        cachedTile.visible = false;
                                                        cachedTiles_prev[cachedIndex] = null;
                                                    }
                                                }
                                                cachedIndex++;
                                                cachedLeft += gridTileSize;
                                            }
                                            cachedLeft = gridStartX;
                                            cachedTop += gridTileSize;
                                        }
                                    }
                                }
                                index++;
                                left += tileSize;
                            }
                            left = offsetX;
                            top += tileSize;
                        }
                        // With no old tile left holding a bitmap, the snapshot is finished.
                        boolean noneLeft = true;
                        if (cachedTiles_prev != null) {
                            for (int i = cachedTiles_prev.length - 1; i >= 0 && noneLeft; i--) {
                                Tile cachedTile = cachedTiles_prev[i];
                                if (cachedTile != null && cachedTile.getBitmap() != null) {
                                    noneLeft = false;
                                }
                            }
                        }
                        if (noneLeft) {
                            dissolveState = 0;
                            fadingOut = false;
                        }
                    }
                }
            }
            // Tiles from the last grid that are missing from the new one (matched by coordinates,
            // zoom and type) are marked not visible; the shared placeholder tile and tiles without
            // a bitmap are left alone.
            for (int i = prevTiles.length - 1; i >= 0; i--) {
                Tile oldTile = prevTiles[i];
                if (oldTile != null && oldTile.getBitmap() != null && oldTile != tileProvider.placeholderTile) {
                    boolean found = false;
                    for (int n = tileCount - 1; n >= 0; n--) {
                        Tile newTile = curTiles[n];
                        if (newTile != null && oldTile.tileX == newTile.tileX && oldTile.tileY == newTile.tileY
                                && oldTile.zoom == newTile.zoom && oldTile.type == newTile.type) {
                            found = true;
                            break;
                        }
                    }
                    if (!found)
                        oldTile.visible = false;
                }
            }
            // prefetch the ring of tiles around the visible grid
            int leftCol = firstCol - 1;
            int topRow = firstRow - 1;
            // border is true, so only never-requested tiles (state 0) are requested here; rows
            // from topRow to endRow inclusive also cover the four corners.
            for (int row = topRow; row < endRow + 1; row++) {
                processTile(tileProvider.getTile(leftCol, row, zoom, layerId), true);
                processTile(tileProvider.getTile(endCol, row, zoom, layerId), true);
            }
            for (int col = firstCol; col < endCol; col++) {
                processTile(tileProvider.getTile(col, topRow, zoom, layerId), true);
                processTile(tileProvider.getTile(col, endRow, zoom, layerId), true);
            }
            tileProvider.flushRequests();

            // prevTiles is reused when the length matches and is cleared first; after the swap,
            // prevTiles holds the grid just built and curTiles is empty for the next pass.
            if (prevTiles.length != curTiles.length) {
                prevTiles = new Tile[curTiles.length];
            } else {
                for (int i = prevTiles.length - 1; i >= 0; i--)
                    prevTiles[i] = null;
            }
            Tile[] swap = prevTiles;
            prevTiles = curTiles;
            curTiles = swap;
            return changed;
        } catch (Exception exception) {
            exception.getMessage();
            return changed;
        }
    }

    /**
     * Wakes both monitors so a waiting worker sees the flag, and returns the worker, which may
     * still be finishing its current tile.
     */
    public Thread stopThread()
    {
        stopRequested = true;
        synchronized (queueLock) {
            queueLock.notifyAll();
        }
        synchronized(cacheLock) {
            cacheLock.notifyAll();
        }
        return worker;
    }

    public static OverlayLayer[] getOverlays(TiledSurface surface) { return surface.overlays; }
    public static int nextLoadCount(TiledSurface surface) { return surface.loadCount++; }
    public static boolean isStopRequested(TiledSurface surface) { return surface.stopRequested; }
    public static RenderBuffer getRenderBuffer(TiledSurface surface) { return surface.renderBuffer; }

    /**
     * Example with both tile factors 1 and zoomCurrent 15: scale is 1/256, so a point 25600 units
     * right of mapX lands 100 px right of the view center.
     */
    public PointF worldToScreen(Point point) {
        float factorSizeTile = Tile.getFactorSizeTile();
        float scale = Tile.getFactorScaleTile() * factorSizeTile / (float) Math.pow(2D, 23F - zoomCurrent);
        float x = (viewWidth >> 1) - (mapX - point.x) * scale;
        float y = (viewHeight >> 1) - (mapY - point.y) * scale;
        return new PointF(x, y);
    }

    /**
     * Rotates the flat screen point with the map rotator.
     */
    public PointF worldToScreenRotated(Point point) {
        PointF pointf = worldToScreen(point);
        return mapController.getMapRotator().rotate(pointf.x, pointf.y);
    }

    /**
     * Inverse of worldToScreenRotated: unrotates first, then converts.
     */
    public Point rotatedScreenToWorld(float x, float y, Point point) {
        PointF pointf = mapController.getMapRotator().unrotate(x, y);
        return screenToWorld(pointf.x, pointf.y, point);
    }

    public static Object getCacheLock(TiledSurface surface) { return surface.cacheLock; }

    /**
     * Inverse of worldToScreen; fills the given point, or a new one if it is null. Example at zoom
     * 15 with factors 1: 100 px right of center gives mapX + 25600.
     */
    public Point screenToWorld(float x, float y, Point point) {
        if (point == null)
            point = new Point();
        float cff = (float) Math.pow(2D, 23F - zoomCurrent);
        float factorSizeTile = Tile.getFactorSizeTile();
        float scale = Tile.getFactorScaleTile() * factorSizeTile;
        point.x = ((long) ((float) (Math.round(x) - (viewWidth >> 1)) / scale * cff) + mapX);
        point.y = ((long) ((float) (Math.round(y) - (viewHeight >> 1)) / scale * cff) + mapY);
        return point;
    }

    /**
     * Rebuilds the placeholder bitmaps and the source rectangle from the current tile size
     * factors.
     */
    public void updateTileRect() {
        reloadBitmaps();
        int cachedBitmapSize = (int) (Tile.getSizeTile() * Tile.getFactorScaleTile());
        srcRect = new Rect(0, 0, cachedBitmapSize, cachedBitmapSize);
    }

    /**
     * Converts a pixel distance to world units, without reference to the view center or mapX.
     */
    public Point screenToWorldFlat(float x, float y, Point point) {
        if (point == null)
            point = new Point();
        float cff = (float) Math.pow(2D, 23F - zoomCurrent);
        float factorSizeTile = Tile.getFactorSizeTile();
        float scale = Tile.getFactorScaleTile() * factorSizeTile;
        point.x = (long) ((float) Math.round(x) / scale * cff);
        point.y = (long) ((float) Math.round(y) / scale * cff);
        return point;
    }

    /**
     * Because the bitmaps are static, recycling them here also affects any other instance; night
     * mode converts both bitmaps, and the placeholder tile receives the new noMapBitmap.
     */
    public synchronized void reloadBitmaps() {
        Resources resources = mapController.getContext().getResources();
        int newTileSize = (int) (Tile.getSizeTile() * Tile.getFactorScaleTile());
        if (emptyBitmap != null)
            emptyBitmap.recycle();
        if (noMapBitmap != null)
            noMapBitmap.recycle();
        emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.ymk_empty_image, Tile.bitmapOptions);
        emptyBitmap = Bitmap.createScaledBitmap(emptyBitmap, newTileSize, newTileSize, true);
        noMapBitmap = BitmapFactory.decodeResource(resources, R.drawable.ymk_no_map_image, Tile.bitmapOptions);
        noMapBitmap = Bitmap.createScaledBitmap(noMapBitmap, newTileSize, newTileSize, true);
        if (mapController.isNightMode()) {
            emptyBitmap = Utils.toNightMode(emptyBitmap);
            noMapBitmap = Utils.toNightMode(noMapBitmap);
        }
        tileProvider.placeholderTile.setBitmap(noMapBitmap);
    }

    /**
     * Every call creates and starts a new worker thread after clearing the stop flag.
     */
    public void startThread() {
        stopRequested = false;
        worker = new Thread(this);
        worker.setName("ymm-img-creator");
        worker.start();
    }

    /**
     * Negative indices are never visible. Otherwise the tile's center is rotated into screen space
     * and tested against the view widened by about one tile: a 256 px tile counts when its center
     * lies between -128 and the view width plus 256.
     */
    public boolean isTileVisible(int x, int y)
    {
        if (x < 0 || y < 0) return false;
        float factorScaleTile = Tile.getFactorScaleTile();
        float factorSizeTile = Tile.getFactorSizeTile();
        double sizeTile = Tile.getSizeTile() * factorScaleTile;
        float scaledSize = (float) (Math.pow(2D, zoomCurrent - zoom) * sizeTile);
        int halfSize = (int) (scaledSize / 2.0F);
        float cff = (float) Math.pow(2D, 23F - zoomCurrent);
        long originX = (long) ((long) mapX * factorSizeTile * factorScaleTile / cff) - (viewWidth >> 1);
        long originY = (long) ((long) mapY * factorSizeTile * factorScaleTile / cff) - (viewHeight >> 1);
        PointF pointf = mapController.getMapRotator().rotate(
                (int) ((long) (x * scaledSize) - originX) + halfSize,
                (int) ((long) (y * scaledSize) - originY) + halfSize);
        return Utils.rectContains(-halfSize, -halfSize, viewWidth + (int) scaledSize, viewHeight + (int) scaledSize,
                (int) pointf.x, (int) pointf.y);
    }

    /**
     * A layer change clears the snapshot slots, so draw cannot show the previous layer's tiles
     * during a fade.
     */
    public synchronized void setLayerId(int val)
    {
        if (layerId != val) {
            if (cachedTiles_prev != null && cachedTiles_prev.length > 0) {
                for (int i = cachedTiles_prev.length - 1; i >= 0; i--) {
                    cachedTiles_prev[i] = null;
                }
            }
        }
        layerId = val;
    }

    /**
     * Example: 480x800 gives tilesWide 5 and tilesHigh 8. The diagonal is 933, so tileSpan is 7 +
     * 2 + 1 = 10 and each grid array has 100 slots.
     */
    public synchronized void setViewSize(int w, int h)
    {
        viewWidth = Math.max(w, 1);
        viewHeight = Math.max(h, 1);
        viewDiagonal = (int) Math.round(Math.sqrt(viewHeight * viewHeight + viewWidth * viewWidth));

        // tile counts for 128 px tiles
        tilesWide = w >>> 7;
        tilesWide++;
        if ((w & 127) > 0)
            tilesWide++;
        tilesHigh = h >>> 7;
        tilesHigh++;
        if ((h & 127) > 0)
            tilesHigh++;

        tileSpan = viewDiagonal >>> 7;
        tileSpan += 2;
        if ((viewDiagonal & 127) > 0)
            tileSpan++;

        tileCols = Math.max(tilesWide, tilesHigh);
        // prevTiles is allocated only once here; updateTiles resizes it on its next swap.
        if (prevTiles == null)
            prevTiles = new Tile[tileSpan * tileSpan];
        curTiles = new Tile[tileSpan * tileSpan];

        synchronized (queueLock) {
            // The ring grows to four times the grid size; any queued entries are discarded along
            // with the old array.
            if ((tileSpan * tileSpan << 2) > tileCache.length) {
                tileCache = new Tile[(tileSpan * tileSpan) << 2];
                queueTail = 0;
                queueHead = 0;
            }
        }
        // Marks the surface usable, builds the first grid and asks for a repaint.
        ready = true;
        updateTiles();
        mapController.notifyRepaint();
    }

    /**
     * While zooming, only a plain background is drawn (black in night mode); the snapshot drawn
     * below supplies the picture.
     */
    public synchronized void draw(Canvas canvas)
    {
        if (!ready) return;
        if (zooming) {
            if (mapController.isNightMode()) {
                canvas.drawColor(0xff000000);
            } else {
                canvas.drawColor(0xffffffff);
            }
        } else {
            float left = offsetX;
            float top = offsetY;
            int cols = tileCols;
            int rows = tileSpan;
            Tile[] tiles = prevTiles;
            int index = 0;
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    Tile tile = tiles[index];
                    destRect.top = top;
                    destRect.left = left;
                    // Each destination extends half a pixel, so neighbouring tiles at fractional
                    // positions overlap instead of leaving a gap.
                    destRect.bottom = top + tileSize + 0.5F;
                    destRect.right = tileSize + left + 0.5F;
                    Bitmap bitmap;
                    // Null, bitmap-less, recycled and hidden tiles fall back to emptyBitmap; a
                    // hidden tile that shows noMapBitmap still draws it.
                    if (tile == null || tile.getBitmap() == null || tile.getBitmap().isRecycled()
                            || !tile.visible && tile.getBitmap() != noMapBitmap) {
                        bitmap = emptyBitmap;
                    } else {
                        bitmap = tile.getBitmap();
                    }
                    canvas.drawBitmap(bitmap, srcRect, destRect, tilePaint);
                    index++;
                    left += tileSize;
                }
                left = offsetX;
                top += tileSize;
            }
        }

        // tiles of the previous zoom level drawn over the grid while dissolving
        if (dissolveState != 0) {
            float left = gridStartX;
            float top = gridStartY;
            int index = 0;
            for (int row = 0; row < cachedRows_prev; row++) {
                for (int col = 0; col < cachedCols_prev; col++) {
                    Tile cachedTile = cachedTiles_prev[index];
                    // visible is set back to true because updateTiles hides tiles that are not in
                    // the new grid, and snapshot tiles usually are not.
                    if (cachedTile != null && cachedTile.getBitmap() != null) {
                        destRect.top = top;
                        destRect.left = left;
                        destRect.bottom = top + gridTileSize + 0.5F;
                        destRect.right = gridTileSize + left + 0.5F;
                        cachedTile.visible = true;
                        tileProvider.touch(cachedTile);
                        canvas.drawBitmap(cachedTile.getBitmap(), srcRect, destRect, overlayPaint);
                    }
                    index++;
                    left += gridTileSize;
                }
                left = gridStartX;
                top += gridTileSize;
            }
        }
    }

    /**
     * Appends a tile for the worker unless it is already between head and tail, then wakes the
     * worker.
     */
    public void enqueueTile(Tile tile)
    {
        synchronized (queueLock) {
            int tail = queueTail;
            Tile[] queue = tileCache;
            int length = queue.length;

            // skip tiles that are already waiting
            for (int index = queueHead; index != tail; index++) {
                // Setting index to -1 lets the loop's increment continue the scan from slot 0
                // after the end of the array.
                if (index == length) {
                    index = -1;
                    continue;
                }
                if (tile == queue[index])
                    return;
            }

            queue[tail++] = tile;
            if (tail == length) {
                tail = 0;
            }
            queueTail = tail;
            queueLock.notifyAll();
        }
    }

    /**
     * Tiles with invalid coordinates are ignored. A never-requested tile (state 0) is requested,
     * and so is a visible, non-border tile in state 3, 4 or 5 at load stage 0. Busy tiles are not
     * touched further.
     */
    private boolean processTile(Tile tile, boolean border) {
        if (!Utils.isValidTile(tile.tileX, tile.tileY, tile.zoom))
            return false;
        byte state = tile.state;
        if (state == 0 ||
            (state == 5 || state == 3 || state == 4) && tile.loadStage == 0 && tile.visible && !border)
            tileProvider.requestTile(tile);
        boolean hadBitmap = (tile.getBitmap() != null);
        if (!tile.busy) {
            boolean listenerUpdated = false;
            // Listeners are not applied to the placeholder bitmap.
            if (tile.getBitmap() != noMapBitmap) {
                for (int i = 0; i < renderListeners.size(); i++) {
                    TileRenderListener listener = (TileRenderListener) renderListeners.get(i);
                    boolean visible = listener.isVisible();
                    // A hidden listener is detached and a visible one that needs this tile is
                    // attached; either change marks the tile dirty for re-rendering.
                    if (!visible && tile.removeListener(listener)) {
                        tile.dirty = true;
                    } else if (visible && listener.needsUpdate(tile)) {
                        tile.addListener(listener);
                        tile.dirty = true;
                        listenerUpdated = true;
                    }
                }
            }
            // A tile is enqueued if it needs rendering, if it has no bitmap in state 3 or 5, or,
            // while fading out, if it has no parent fill yet.
            if (listenerUpdated || tile.dirty) {
                enqueueTile(tile);
            } else if (tile.getBitmap() == null && (tile.state == 3 || tile.state == 5)) {
                enqueueTile(tile);
            } else if (fadingOut && tile.loadStage == 0 && (tile.flags & 4) != 4) {
                enqueueTile(tile);
            }
        }
        return hadBitmap && tile.getBitmap() == null;
    }

    /**
     * Also true when the ring has wrapped so that tail equals head while the head slot is filled.
     */
    private boolean hasQueuedTiles()
    {
        boolean queued;
        synchronized (queueLock) {
            queued = queueTail != queueHead || tileCache[queueHead] != null;
        }
        return queued;
    }

    /**
     * The tile stays in its slot while the worker handles it, so enqueueTile still sees it as
     * queued and does not add it twice.
     */
    private Tile peekTile() {
        Tile tile;
        synchronized (queueLock) {
            tile = tileCache[queueHead];
        }
        return tile;
    }

    /** Frees the head slot and moves the head on, wrapping at the end of the ring. */
    private void dropHeadTile() {
        synchronized (queueLock) {
            Tile[] tileList = tileCache;
            int outputIndex = queueHead;
            queueHead = queueHead + 1;
            tileList[outputIndex] = null;
            if (queueHead == tileList.length)
                queueHead = 0;
        }
    }

    /**
     * The grids start with one slot until setViewSize sizes them; layerId comes from the first map
     * layer, or 1 if there are none.
     */
    public TiledSurface(MapController mapController, MapModel mapModel, TileManager tileProvider)
    {
        new Paint();
        new SurfaceCallback(this);
        tilePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        overlayPaint.setAntiAlias(false);

        this.mapController = mapController;
        zoomPending = false;
        fadingOut = false;
        dissolveState = 0;
        prevTiles = new Tile[1];
        curTiles = new Tile[1];
        cachedTiles_prev = null;
        queueTail = 0;
        queueHead = 0;
        queueLock = new Object();
        loadTotal = 0;
        loadCount = 0;

        int cachedBitmapSize = (int) (Tile.getSizeTile() * Tile.getFactorScaleTile());
        srcRect = new Rect(0, 0, cachedBitmapSize, cachedBitmapSize);
        destRect = new RectF();

        this.tileProvider = tileProvider;
        this.mapModel = mapModel;

        reloadBitmaps();

        scaleMatrix = new Matrix();
        synchronized (this.mapController.mapLayers) {
            layerId = this.mapController.mapLayers.size() > 0 ? (((MapLayer) this.mapController.mapLayers.get(0)).layerId) : 1;
        }

        ready = false;
        renderBuffer = new RenderBuffer();
    }

    /**
     * Re-sorting on each add keeps renderListeners in listenerOrder.
     */
    public void addTileRenderListener(TileRenderListener listener)
    {
        renderListeners.add(listener);
        Collections.sort(renderListeners, listenerOrder);
    }

    /**
     * Does nothing mid-zoom. It rebuilds the grid first so the snapshot matches the screen, hides
     * the tiles of any earlier snapshot, then copies the fresh prevTiles and records its geometry.
     */
    public void snapshotGrid()
    {
        if (mapModel.isZooming()) return;
        fadingOut = false;
        updateTiles();
        Tile[] prev = prevTiles;
        if (cachedTiles_prev != null) {
            for (int i = 0; i < cachedTiles_prev.length; i++) {
                Tile tile = cachedTiles_prev[i];
                if (tile != null)
                    tile.visible = false;
            }
        }
        cachedTiles_prev = new Tile[prev.length];
        System.arraycopy(prev, 0, cachedTiles_prev, 0, prev.length);
        cachedCols_prev = tileCols;
        cachedRows_prev = tileSpan;

        snapshotZoom = zoomCurrent;

        float cff = (float) Math.pow(2D, 23F - snapshotZoom);
        // World-pixel position of the grid's top-left corner, scaled back to 2^23 units;
        // updateTiles subtracts it from the scaled map center.
        cachedOriginX_prev = (worldX - (viewWidth >> 1) + offsetX) * cff;
        cachedOriginY_prev = (worldY - (viewHeight >> 1) + offsetY) * cff;

        cachedTileSize_prev = tileSize;
    }

    public float getZoomCurrent()
    {
        return zoomCurrent;
    }

    /**
     * Empties the provider and both grids; draw shows emptyBitmap until the next updateTiles.
     */
    public synchronized void clearTiles()
    {
        if (tileProvider != null) {
            tileProvider.clear();
        }
        for (int i = 0; i < prevTiles.length; i++)
            prevTiles[i] = null;
        for (int i = 0; i < curTiles.length; i++)
            curTiles[i] = null;
    }

    /**
     * Detaches the listener from the renderer as well as from this surface's list.
     */
    public void removeTileRenderListener(TileRenderListener listener)
    {
        tileProvider.getRenderer().removeListener(listener);
        renderListeners.remove(listener);
    }

    @Override
    public void run()
    {
        boolean notificationReady = false;
        long previousAnimationTime = 0;

        while (!stopRequested) {
            try {
                // Drains the queue tile by tile until it is empty or a stop is requested.
                while (!stopRequested && hasQueuedTiles()) {
                    Tile queuedTile = peekTile();
                    // An empty head slot is skipped.
                    if (queuedTile == null) {
                        dropHeadTile();
                        continue;
                    }

                    byte fetchStatus = queuedTile.flags;
                    byte updateFlag = queuedTile.loadStage;
                    boolean tileProcessed = false;
                    // Renders when a parent-filled tile (bit 4) is at load stage 1, when a tile
                    // without bit 1 has a non-zero load stage, or when the tile reports it needs
                    // rendering.
                    if ((fetchStatus & 4) == 4 && updateFlag == 1
                            || (fetchStatus & 1) != 1 && updateFlag != 0
                            || queuedTile.needsRender()) {
                        Objects.toString(queuedTile.getBitmap());
                        tileProcessed = Tile.render(queuedTile);
                        queuedTile.dirty = false;
                    }

                    // while fading out, fill the tile with the scaled part of its parent from the old grid
                    if (fadingOut && queuedTile.loadStage == 0 && (queuedTile.flags & 4) != 4) {
                        Tile[] cachedGrid = cachedTiles_prev;
                        // Example: zoomDiff 2 and tile (13, 6) give parent (3, 1). With 256 px
                        // tiles the crop is 64 px at offset (64, 128), scaled by 4 back to 256 px.
                        int zoomDiff = queuedTile.zoom - (int) snapshotZoom;
                        if (zoomDiff < 8) {
                            int srcTileX = queuedTile.tileX >> zoomDiff;
                            int srcTileY = queuedTile.tileY >> zoomDiff;
                            if (cachedGrid != null) {
                                for (int i = cachedGrid.length - 1; i >= 0; i--) {
                                    Tile parentTile = cachedGrid[i];
                                    if (parentTile != null && parentTile.tileX == srcTileX && parentTile.tileY == srcTileY) {
                                        if (queuedTile.layerCount != 0 && parentTile.getData() != null) {
                                            Tile.render(parentTile);
                                        }
                                        Bitmap parentBitmap = parentTile.getBitmap();
                                        if (parentBitmap != null && parentBitmap != emptyBitmap) {
                                            int subtileSize = (int) (Tile.getSizeTile() * Tile.getFactorScaleTile()) >> zoomDiff;
                                            int xOffset = (queuedTile.tileX & ((1 << zoomDiff) - 1)) * subtileSize;
                                            int yOffset = (queuedTile.tileY & ((1 << zoomDiff) - 1)) * subtileSize;
                                            float scale = (float) Math.pow(2.0, zoomDiff);
                                            scaleMatrix.setScale(scale, scale);
                                            Bitmap replacement = null;
                                            try {
                                                replacement = Bitmap.createBitmap(
                                                        parentBitmap,
                                                        xOffset,
                                                        yOffset,
                                                        subtileSize,
                                                        subtileSize,
                                                        scaleMatrix,
                                                        true
                                                );
                                            } catch (Exception ignored) {
                                            }
                                            if (replacement != null) {
                                                queuedTile.setBitmap(replacement);
                                                // Sets bit 4 and clears bit 1, so neither
                                                // processTile nor this block tries to fill the tile
                                                // from its parent again while fading.
                                                queuedTile.flags = (byte) ((parentTile.flags | 4) & ~1);
                                                queuedTile.clearLayers();
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (!fadingOut) {
                        mapModel.isZooming();
                    }
                    // Repaints are owed whenever a tile changed or was rendered.
                    notificationReady |= (queuedTile.consumeChanged() | tileProcessed);

                    // Repaints are sent at most once per 250 ms while tiles keep arriving;
                    // anything still owed is flushed once the queue empties.
                    if (notificationReady && System.currentTimeMillis() - previousAnimationTime > 250L) {
                        previousAnimationTime = System.currentTimeMillis();
                        if (mapModel.isZooming() || mapModel.isDissolving()) {
                            mapController.notifyRepaint();
                        } else {
                            requestRepaint();
                        }
                        notificationReady = false;
                    }

                    // The head is freed only after processing, which keeps the tile visible to
                    // enqueueTile's duplicate check until then.
                    dropHeadTile();
                }
            } catch (Throwable th) {
                dropHeadTile();
            }

            // The emptiness check and the wait both hold queueLock, and enqueueTile notifies under
            // the same lock, so a tile added between them still wakes the worker.
            synchronized (queueLock) {
                if (!hasQueuedTiles()) {
                    if (!stopRequested) {
                        if (notificationReady) {
                            if (mapModel.isZooming() || mapModel.isDissolving()) {
                                mapController.notifyRepaint();
                            } else {
                                requestRepaint();
                            }
                            previousAnimationTime = System.currentTimeMillis();
                            notificationReady = false;
                        }
                        try {
                            queueLock.wait();
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        }
        // After a stop, every grid and queue slot is cleared so no tile stays referenced.
        if (cachedTiles_prev != null) {
            for (int i = 0; i < cachedTiles_prev.length; i++) {
                cachedTiles_prev[i] = null;
            }
        }
        for (int i = 0; i < prevTiles.length; i++) {
            prevTiles[i] = null;
        }
        for (int j = 0; j < curTiles.length; j++) {
            curTiles[j] = null;
        }
        for (int k = 0; k < tileCache.length; k++) {
            tileCache[k] = null;
        }
    }
}
