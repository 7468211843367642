/*
 * Wraps the _OPENER_LIST array of an opener list reply on top of GeneralResponse's errors, and
 * hands it out either unchanged or filtered down to openers of device type 4.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.Tag;

import java.util.ArrayList;
import java.util.List;

public class OpenerListResponse extends GeneralResponse{


    /**
     * Stays null when the reply has no _OPENER_LIST key.
     */
    @SerializedName("_OPENER_LIST")
    @Expose
    private List<Opener> OPENER_LIST = null;


    public OpenerListResponse() {
    }

    public OpenerListResponse(List<ErrorsResponse> errors, List<Opener> OPENER_LIST) {
        super(errors);
        this.OPENER_LIST = OPENER_LIST;
    }

    /**
     *
     * @return
     * The OPENERLIST
     */
    public List<Opener> getOPENER_LIST() {
        return OPENER_LIST;
    }

    /**
     * Returns the same list object as getOPENER_LIST, typed as a list of Tag.
     */
    public List<? extends Tag> getOpenersList() {
        return OPENER_LIST;
    }

    /**
     * Builds a new list of only the openers whose getDeviceType() is 4, leaving OPENER_LIST itself
     * untouched; a null list comes back as null and an empty one as a new empty list. Example:
     * device types [4, 1, 4] give a list of the first and third openers.
     */
    public List<? extends Tag> getFilterOpenersList() {
        List<Opener> list = OPENER_LIST;
        if(list!=null){
            list = new ArrayList<>();
            for(Opener opener:OPENER_LIST){
                if(opener.getDeviceType()==4) list.add(opener);
            }
        }
        return list;
    }

    /**
     *
     * @param OPENER_LIST
     * The OPENERLIST
     */
    public void setOPENER_LIST(List<Opener> OPENER_LIST) {
        this.OPENER_LIST = OPENER_LIST;
    }

}
