/*
 * Callbacks, on top of those inherited from BaseView, through which ReaderPresenter updates the
 * reader screen.
 */
package com.welvalor.somfy.view.readers.detailreader;

import com.welvalor.somfy.mvp.BaseView;

public interface ReaderView extends BaseView {

    /**
     * ReaderActivity also uses this flag to block keypad toggles while a request is pending.
     */
    void isKeypadLoadingEnabled(boolean enable);

    void readerDelete(boolean deleteSuccess, String message);

    void setKeypadResult(boolean success, String message);
}
