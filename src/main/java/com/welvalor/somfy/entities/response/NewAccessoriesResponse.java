/*
 * Holds the opener list read from _OPENER_LIST and an ActuatorReader, plus the inherited errors.
 * The list can be read whole or filtered by device type.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.Tag;

import java.util.ArrayList;
import java.util.List;

public class NewAccessoriesResponse
        extends GeneralResponse {
    @SerializedName("_OPENER_LIST")
    @Expose
    private List<Opener> OPENER_LIST = null;
    @SerializedName("ACTUATOR_READER")
    @Expose
    private ActuatorReader ACTUATOR_READER = null;

    public NewAccessoriesResponse() {
    }

    public NewAccessoriesResponse(List<ErrorsResponse> errors, List<Opener> OPENER_LIST, ActuatorReader ACTUATOR_READER) {
        super(errors);
        this.OPENER_LIST = OPENER_LIST;
        this.ACTUATOR_READER = ACTUATOR_READER;
    }

    public List<Opener> getOPENER_LIST() {
        return OPENER_LIST;
    }

    /**
     * Returns the same list object as getOPENER_LIST, viewed as List<? extends Tag>. This compiles
     * only because Opener is a subtype of Tag, and the wildcard stops callers from adding anything
     * but null.
     */
    public List<? extends Tag> getOpenersList() {
        return OPENER_LIST;
    }


    // Keeps only the openers whose device type is 4
    public List<? extends Tag> getFilterOpenersList() {
        // A null list is returned as null. Otherwise a fresh list is filled in the original order,
        // so editing the result leaves OPENER_LIST untouched; for example, device types 4, 2, 4
        // keep the first and third openers.
        List<Opener> listPersonalized = OPENER_LIST;
        if (listPersonalized != null) {
            listPersonalized = new ArrayList<>();
            for (Opener op : OPENER_LIST) {
                if (op.getDeviceType().intValue() == 4) {
                    listPersonalized.add(op);
                }
            }
        }
        return listPersonalized;
    }

    public void setOPENER_LIST(List<Opener> OPENER_LIST) {
        this.OPENER_LIST = OPENER_LIST;
    }

    public ActuatorReader getACTUATOR_READER() {
        return ACTUATOR_READER;
    }

    public void setACTUATOR_READER(ActuatorReader ACTUATOR_READER) {
        this.ACTUATOR_READER = ACTUATOR_READER;
    }

}
