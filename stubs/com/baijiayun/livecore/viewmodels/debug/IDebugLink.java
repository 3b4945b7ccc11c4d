/* Stand-in for the live-class SDK's debug link: a debug switch that turns the camera on or off. */
package com.baijiayun.livecore.viewmodels.debug;

import io.reactivex.Observable;

public interface IDebugLink {
    Observable<Boolean> getObservableDebugStateUI();
}
