/*
 * Holds a page of SiteDoor entries read from ACTUATOR_LIST, with pagination and URL fields, and
 * changes that list in place. Bluetooth advertisement IDs are matched against each door's
 * getMACFromID value or reader MAC to record connection, status and battery. The class can also
 * clear connection flags, mark every door admin and merge in doors from another user. Each public
 * list method first checks the list for null and then does nothing or returns null. The private
 * helper existDoorInList is reached only after that check. hasAdminLocks and isGuestNoLogin carry
 * no Gson annotations and are changed through their setters or by updateIsAdminSiteDoor.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.SiteDoor;

import java.util.ArrayList;
import java.util.List;

public class ActuatorsListResponse extends GeneralResponse{

    @SerializedName("_ACTIVE_DEVICE")
    @Expose
    private Boolean aCTIVEDEVICE;
    @SerializedName("PAGINATION_PAGE_OFFSET")
    @Expose
    private Integer pAGINATIONPAGEOFFSET;
    @SerializedName("PAGINATION_MAX_PP")
    @Expose
    private Integer pAGINATIONMAXPP;
    /**
     * Stays null when the JSON has no ACTUATOR_LIST key, which is why every method below checks
     * for null before using it.
     */
    @SerializedName("ACTUATOR_LIST")
    @Expose
    private List<SiteDoor> aCTUATORLIST = null;
    @SerializedName("URL_ACTUATOR_EDIT_JS")
    @Expose
    private String uRLACTUATOREDITJS;
    @SerializedName("URL_ACTUATOR_DELETE_JS")
    @Expose
    private String uRLACTUATORDELETEJS;
    @SerializedName("URL_ACTUATOR_ASSIGN_USER_JS")
    @Expose
    private String uRLACTUATORASSIGNUSERJS;
    @SerializedName("URL_ACTUATOR_UNASSIGN_USER_JS")
    @Expose
    private String uRLACTUATORUNASSIGNUSERJS;

    /**
     * Set by updateIsAdminSiteDoor, which makes it true only for a non-empty list, or through
     * setHasAdminLocks.
     */
    private boolean hasAdminLocks = false;
    private boolean isGuestNoLogin = false;

    public ActuatorsListResponse() {
    }

    public ActuatorsListResponse(List<ErrorsResponse> errors, Boolean aCTIVEDEVICE, Integer pAGINATIONPAGEOFFSET, Integer pAGINATIONMAXPP, List<SiteDoor> aCTUATORLIST, String uRLACTUATOREDITJS, String uRLACTUATORDELETEJS, String uRLACTUATORASSIGNUSERJS, String uRLACTUATORUNASSIGNUSERJS) {
        super(errors);
        this.aCTIVEDEVICE = aCTIVEDEVICE;
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
        this.aCTUATORLIST = aCTUATORLIST;
        this.uRLACTUATOREDITJS = uRLACTUATOREDITJS;
        this.uRLACTUATORDELETEJS = uRLACTUATORDELETEJS;
        this.uRLACTUATORASSIGNUSERJS = uRLACTUATORASSIGNUSERJS;
        this.uRLACTUATORUNASSIGNUSERJS = uRLACTUATORUNASSIGNUSERJS;
    }

    public Boolean getACTIVEDEVICE() {
        return aCTIVEDEVICE;
    }

    public void setACTIVEDEVICE(Boolean aCTIVEDEVICE) {
        this.aCTIVEDEVICE = aCTIVEDEVICE;
    }

    public Integer getPAGINATIONPAGEOFFSET() {
        return pAGINATIONPAGEOFFSET;
    }

    public void setPAGINATIONPAGEOFFSET(Integer pAGINATIONPAGEOFFSET) {
        this.pAGINATIONPAGEOFFSET = pAGINATIONPAGEOFFSET;
    }

    public Integer getPAGINATIONMAXPP() {
        return pAGINATIONMAXPP;
    }

    public void setPAGINATIONMAXPP(Integer pAGINATIONMAXPP) {
        this.pAGINATIONMAXPP = pAGINATIONMAXPP;
    }

    public List<SiteDoor> getACTUATORLIST() {
        return aCTUATORLIST;
    }

    /**
     * Builds a new list that holds only the doors whose isAdmin is true, in their original order.
     * A null list gives an empty result. The door objects are shared with the main list, so
     * changing one changes both.
     */
    public List<SiteDoor> getActuatorListAdmin() {
        List<SiteDoor> listAdmin = new ArrayList<>();
        if(getACTUATORLIST() != null) {
            for (SiteDoor reader : getACTUATORLIST()) {
                if (reader.isAdmin()) {
                    listAdmin.add(reader);
                }
            }
        }
        return listAdmin;
    }

    public void setACTUATORLIST(List<SiteDoor> aCTUATORLIST) {
        this.aCTUATORLIST = aCTUATORLIST;
    }

    public String getURLACTUATOREDITJS() {
        return uRLACTUATOREDITJS;
    }

    public void setURLACTUATOREDITJS(String uRLACTUATOREDITJS) {
        this.uRLACTUATOREDITJS = uRLACTUATOREDITJS;
    }

    public String getURLACTUATORDELETEJS() {
        return uRLACTUATORDELETEJS;
    }

    public void setURLACTUATORDELETEJS(String uRLACTUATORDELETEJS) {
        this.uRLACTUATORDELETEJS = uRLACTUATORDELETEJS;
    }

    public String getURLACTUATORASSIGNUSERJS() {
        return uRLACTUATORASSIGNUSERJS;
    }

    public void setURLACTUATORASSIGNUSERJS(String uRLACTUATORASSIGNUSERJS) {
        this.uRLACTUATORASSIGNUSERJS = uRLACTUATORASSIGNUSERJS;
    }

    public String getURLACTUATORUNASSIGNUSERJS() {
        return uRLACTUATORUNASSIGNUSERJS;
    }

    public void setURLACTUATORUNASSIGNUSERJS(String uRLACTUATORUNASSIGNUSERJS) {
        this.uRLACTUATORUNASSIGNUSERJS = uRLACTUATORUNASSIGNUSERJS;
    }

    /**
     * Besides the error message, puts in an empty list so that callers looping over
     * getACTUATORLIST get no doors instead of a null.
     */
    public static ActuatorsListResponse newInstanceWithError(String errorMesage){
        ActuatorsListResponse mock = new ActuatorsListResponse();
        mock.initWithErrorMessage(errorMesage);
        mock.setACTUATORLIST(new ArrayList<SiteDoor>());
        return mock;
    }

    public boolean isHasAdminLocks() {
        return hasAdminLocks;
    }

    public void setHasAdminLocks(boolean hasAdminLocks) {
        this.hasAdminLocks = hasAdminLocks;
    }

    public boolean isGuestNoLogin() {
        return isGuestNoLogin;
    }

    public void setGuestNoLogin(boolean guestNoLogin) {
        isGuestNoLogin = guestNoLogin;
    }

    /**
     * Matches by substring, not equality, and the first door in list order wins. For example, an
     * advertised ID "A1B2" matches a door whose getMACFromID returns "00A1B2". A null argument
     * makes contains throw NullPointerException.
     */
    public SiteDoor getDoorByID(String deviceIDAdvertising){
        if(getACTUATORLIST() == null) {
            return null;
        }
        for(SiteDoor door : getACTUATORLIST()){
            String macFromID = door.getMACFromID();
            if(macFromID != null && macFromID.contains(deviceIDAdvertising)){
                System.out.println("HEMOS ENCONTRADO LA LOCK POR DEVICE ID");
                return door;
            }
        }
        return null;
    }

    /**
     * Compares without regard to case and checks each door's own ID before its reader MAC. The
     * first match of either kind ends the loop. Only an ID match returns the door (after marking
     * it connected), so a caller can't tell a reader match from no match by the return value.
     */
    public SiteDoor updateConnectSiteDoorFromDeviceID(String deviceIDAdvertising){
        if(getACTUATORLIST() != null) {
            for (SiteDoor door : getACTUATORLIST()) {
                String macFromID = door.getMACFromID();
                if (macFromID != null && macFromID.equalsIgnoreCase(deviceIDAdvertising)) {
                    door.setConnectedBLE(true);
                    return door;
                } else if(door.getMacReader() != null && door.getMacReader().equalsIgnoreCase(deviceIDAdvertising)){
                    System.out.println("READER V2 FOUND FOR: " + door.getDEVICEUID());
                    door.setReaderConnected();
                    // A reader match ends the search without returning the door
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Finds the first door whose ID equals the advertised one, ignoring case, and applies the
     * decoded advertisement values to it. Returns that door, or null when none matches.
     */
    public SiteDoor updateStatusSiteDoorFromDeviceID(String deviceIDAdvertising, int status, int fab, int fabNibble, int batteryVoltage){
        if(getACTUATORLIST() != null) {
            for (SiteDoor door : getACTUATORLIST()) {
                String macFromID = door.getMACFromID();
                if (macFromID != null && macFromID.equalsIgnoreCase(deviceIDAdvertising)) {
                    door.setStatusBLEReaded(true);
                    // A status of 8 leaves the stored status as it was; every other value replaces
                    // it.
                    if(status != 8) {
                        door.setStatus(status);
                    }
                    // fab takes precedence: fab 1 gives level 2 whatever fabNibble is, fab 0 with
                    // fabNibble 1 gives level 1, and any other pair keeps the current level.
                    if(fab == 1){
                        door.setBatteryLevelStatus(2);
                    } else if(fabNibble == 1){
                        door.setBatteryLevelStatus(1);
                    }
                    // The voltage is written on every match, including when status was 8 and the
                    // status was left unchanged.
                    door.setBatteryVoltage(batteryVoltage);
                    return door;
                }
            }
        }
        return null;
    }

    public void updateStatusSiteDoor(){
        if(getACTUATORLIST() != null) {
            for (SiteDoor door : getACTUATORLIST()) {
                door.updateStatus();
            }
        }
    }

    /**
     * Marks every door as admin. A null list leaves hasAdminLocks unchanged, while an empty list
     * sets it to false.
     */
    public void updateIsAdminSiteDoor(){
        if(getACTUATORLIST() != null) {
            for (SiteDoor door : getACTUATORLIST()) {
                door.setAdmin(true);
            }
            hasAdminLocks = getACTUATORLIST().size() > 0;
        }
    }

    public void resetConnectionSiteDoor(){
        if(getACTUATORLIST() != null) {
            for (SiteDoor door : getACTUATORLIST()) {
                door.setConnectedBLE(false);
            }
        }
    }

    /**
     * Compares DEVICE_UID without regard to case, scanning from the start. The caller must make
     * sure the list is not null, and a door with a null UID makes equalsIgnoreCase throw.
     */
    private boolean existDoorInList(SiteDoor door){
        boolean founded = false;
        int index = 0;
        // Stops at the first match, or once the index has passed the last entry.
        while (!founded && index < getACTUATORLIST().size()){
            founded = door.getDEVICEUID().equalsIgnoreCase(getACTUATORLIST().get(index).getDEVICEUID());
            index++;
        }
        return founded;
    }

    /**
     * Keeps an incoming door only if it isn't admin, its UID isn't already in the list, and it
     * isn't equal to a door already picked. Two incoming doors that share a UID but aren't equal
     * are both added. Nothing happens when the list is null, and a null argument throws.
     */
    public void mergeSiteDoor(List<SiteDoor> doorsFromOtherUser){
        if(getACTUATORLIST() != null) {
            List<SiteDoor> doorsToFinalList = new ArrayList<>();
            for (SiteDoor door : doorsFromOtherUser) {
                if(!door.isAdmin() && !existDoorInList(door) && !doorsToFinalList.contains(door)) {
                    doorsToFinalList.add(door);
                }
            }
            // Adding the picked doors after the loop means existDoorInList compares only against
            // the doors that were there before the merge.
            getACTUATORLIST().addAll(doorsToFinalList);
        }
    }

}
