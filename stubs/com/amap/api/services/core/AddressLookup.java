// Stand-in helper for the AMap services (server, not rebuilt): asks android.location.Geocoder and answers on the main thread
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public final class AddressLookup {
    public interface Answer {
        void onAnswer(List<Address> found);
    }

    public static void byName(Context context, String name, Answer answer) {
        run(context, name, 0, 0, answer);
    }

    public static void byPoint(Context context, double latitude, double longitude, Answer answer) {
        run(context, null, latitude, longitude, answer);
    }

    private static void run(Context context, final String name, final double latitude, final double longitude,
            final Answer answer) {
        final Handler main = new Handler(Looper.getMainLooper());
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> found) {
                    main.post(() -> answer.onAnswer(found));
                }

                @Override
                public void onError(String message) {
                    main.post(() -> answer.onAnswer(null));
                }
            };
            if (name != null) {
                geocoder.getFromLocationName(name, 1, listener);
            } else {
                geocoder.getFromLocation(latitude, longitude, 1, listener);
            }
        } else {
            new Thread(() -> {
                List<Address> found = null;
                try {
                    found = name != null ? geocoder.getFromLocationName(name, 1)
                            : geocoder.getFromLocation(latitude, longitude, 1);
                } catch (IOException e) {
                    // answered as a failed lookup
                }
                final List<Address> answered = found;
                main.post(() -> answer.onAnswer(answered));
            }).start();
        }
    }
}
