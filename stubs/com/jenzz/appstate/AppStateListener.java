// Stand-in for the AppState library (com.jenzz.appstate): the callback told when the whole app
// moves between foreground and background.
package com.jenzz.appstate;

public interface AppStateListener {

    void onAppDidEnterForeground();

    void onAppDidEnterBackground();
}
