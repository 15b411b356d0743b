// Stand-in: the Baidu map view. It holds its map (see BaiduMap) and draws it plainly: a ground
// colour, each marker's icon at its point and the user's position; the info window's view sits
// over its point. Its children, in order, are the map surface, the logo, the zoom controls and the
// scale, as the SDK's view has them. A tap on a marker's icon is a marker click, elsewhere a map
// click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private static final int DEFAULT_ICON = 48;

    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private View infoView;
    private InfoWindow shownWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        addView(new Surface(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView logo = new ImageView(context);
        logo.setContentDescription("Baidu");
        addView(logo, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.zoomIn());
            }
        });
        zoomControls.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.zoomOut());
            }
        });
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        TextView scale = new TextView(context);
        scale.setTextColor(Color.DKGRAY);
        addView(scale, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void refresh() {
        requestLayout();
        invalidate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    void showInfoWindow(final InfoWindow window) {
        View view = window.view;
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (window.listener != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.listener.onInfoWindowClick();
                }
            });
        }
        shownWindow = window;
        infoView = view;
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    void hideInfoWindow(InfoWindow window) {
        if (window.view != null && window.view.getParent() == this) {
            removeView(window.view);
        }
        if (shownWindow == window) {
            shownWindow = null;
            infoView = null;
        }
        refresh();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoView != null && infoView.getParent() == this && shownWindow.position != null) {
            Point p = map.getProjection().toScreenLocation(shownWindow.position);
            int w = infoView.getMeasuredWidth();
            int h = infoView.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y + shownWindow.yOffset - h;
            infoView.layout(l, t, l + w, t + h);
        }
    }

    /** The icon's bounds on screen: its bottom centre on the marker's point. */
    private Rect iconRect(Marker marker) {
        Point p = map.getProjection().toScreenLocation(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().bitmap(getResources());
        int w = icon == null ? DEFAULT_ICON : icon.getWidth();
        int h = icon == null ? DEFAULT_ICON : icon.getHeight();
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }

    private class Surface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        Surface(Context context) {
            super(context);
            setClickable(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
            for (Marker marker : map.getMarkers()) {
                Rect r = iconRect(marker);
                Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().bitmap(getResources());
                if (icon != null) {
                    canvas.drawBitmap(icon, null, r, paint);
                } else {
                    paint.setColor(Color.rgb(0xE5, 0x39, 0x35));
                    canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 3f, paint);
                }
            }
            MyLocationData data = map.getLocationData();
            if (map.isMyLocationEnabled() && data != null) {
                Point p = map.getProjection().toScreenLocation(new LatLng(data.latitude, data.longitude));
                MyLocationConfiguration config = map.getLocationConfiguration();
                Bitmap icon = config == null || config.customMarker == null ? null : config.customMarker.bitmap(getResources());
                if (icon != null) {
                    canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f, paint);
                } else {
                    paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                    canvas.drawCircle(p.x, p.y, 12, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    return true;
                case MotionEvent.ACTION_UP:
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                        performClick();
                        tapAt((int) event.getX(), (int) event.getY());
                    }
                    return true;
                default:
                    return true;
            }
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }

        private void tapAt(int x, int y) {
            List<Marker> markers = map.getMarkers();
            Marker hit = null;
            for (Marker marker : markers) {
                if (iconRect(marker).contains(x, y) && (hit == null || marker.getZIndex() >= hit.getZIndex())) {
                    hit = marker;
                }
            }
            map.tap(hit, map.getProjection().fromScreenLocation(new Point(x, y)));
        }
    }
}
