/*
 * Gson target for a user list reply that adds the _USER_LIST array to GeneralResponse's errors;
 * updateOpenersNumbers then asks each parsed User to refresh its opener data.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.User;

import java.util.ArrayList;
import java.util.List;

public class UserListResponse extends GeneralResponse {

    /**
     * Starts as an empty list, but Gson overwrites it, and an explicit JSON null or the
     * two-argument constructor can leave it null.
     */
    @SerializedName("_USER_LIST")
    @Expose
    private List<User> uSERLIST = new ArrayList<User>();

    public UserListResponse() {
    }

    public UserListResponse(List<ErrorsResponse> errors, List<User> uSERLIST) {
        super(errors);
        this.uSERLIST = uSERLIST;
    }

    /**
     *
     * @return
     * The uSERLIST
     */
    public List<User> getuSERLIST() {
        return uSERLIST;
    }

    public void setuSERLIST(List<User> uSERLIST) {
        this.uSERLIST = uSERLIST;
    }

    /**
     * Does nothing when the list is null or empty; otherwise each User refreshes itself through
     * updateOpenersList, in list order.
     */
    public void updateOpenersNumbers(){
        if(uSERLIST!=null){
            for(User u:uSERLIST){
                u.updateOpenersList();
            }
        }
    }

}
