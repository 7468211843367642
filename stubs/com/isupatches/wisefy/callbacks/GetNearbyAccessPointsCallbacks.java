// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to a nearby
// access point scan. code is one of WiseFy's WiseFyFailure codes.
package com.isupatches.wisefy.callbacks;

import android.net.wifi.ScanResult;

import java.util.List;

public interface GetNearbyAccessPointsCallbacks {

    void getNearbyAccessPointsWiseFyFailure(Integer code);

    void retrievedNearbyAccessPoints(List<ScanResult> nearbyAccessPoints);
}
