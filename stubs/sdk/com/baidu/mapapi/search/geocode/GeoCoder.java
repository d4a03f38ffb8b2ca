// Stand-in for Baidu search SDK's GeoCoder: a point's address is its coordinates written out.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /**
     * No request leaves the device here; the real coder queries Baidu's online service, so it can
     * fail on network errors.
     */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng p = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(p, p == null ? null
                : String.format(Locale.US, "坐标：%.6f,%.6f", p.latitude, p.longitude));
        if (p == null) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        // answered later on the main thread, as the SDK does
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
