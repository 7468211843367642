/*
 * Adds a loading-indicator toggle to the list's load-content-error view contract.
 */
package com.welvalor.somfy.view.equipments;

import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface EquipmentsView extends BaseMVPLceView<List<Equipment>> {

    void isLoadingProgress(boolean loading);
}
