/*
 * Declares the single callback an add-reader view receives once adding a reader finishes.
 */
package com.welvalor.somfy.view.readers;

import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.mvp.BaseView;

public interface AddReaderView extends BaseView {

    void readerAdded(boolean success, String error, ActuatorReader reader, boolean hasTags);

}
