// Stand-in for the Baidu Map MapView (map renderer, not rebuilt): draws its markers plainly around the map centre
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MapStatusUpdate status = map.status;
        // Scales both axes linearly by 256·2^zoom/360 pixels per degree, where Baidu uses a
        // Mercator projection, so north–south spacing differs.
        double pxPerDegree = status == null ? 0 : 256 * Math.pow(2, status.zoom) / 360;
        for (Marker marker : map.markers) {
            if (marker.icon == null) {
                continue;
            }
            int x = getWidth() / 2, y = getHeight() / 2;
            if (status != null && marker.position != null) {
                x += (int) ((marker.position.longitude - status.target.longitude) * pxPerDegree);
                y -= (int) ((marker.position.latitude - status.target.latitude) * pxPerDegree);
            }
            Drawable icon = getResources().getDrawable(marker.icon.resId);
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 48;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 48;
            icon.setBounds(x - w / 2, y - h, x + w / 2, y);
            icon.draw(canvas);
        }
    }
}
