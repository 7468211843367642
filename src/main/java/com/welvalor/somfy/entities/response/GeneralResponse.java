/*
 * Base of the response types: it keeps the ERRORS list read from JSON, can replace that list with
 * a single core error, and reduces the list to one message string in getError.
 */
package com.welvalor.somfy.entities.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeneralResponse {
    @SerializedName("ERRORS")
    @Expose
    private List<ErrorsResponse> ERRORS = null;

    public GeneralResponse() {
    }

    public GeneralResponse(List<ErrorsResponse> errors) {
        this.ERRORS = errors;
    }

    /**
     * Discards any previous list and installs a new one holding a single ErrorsResponse with
     * COREERROR set to message, so isErrors then returns true.
     */
    public void initWithErrorMessage(String message) {
        ErrorsResponse error = new ErrorsResponse();
        error.setCOREERROR(message);
        List<ErrorsResponse> errors = new ArrayList<>();
        errors.add(error);
        this.setERRORS(errors);
    }

    public List<ErrorsResponse> getERRORS() {
        return ERRORS;
    }

    public void setERRORS(List<ErrorsResponse> errors) {
        this.ERRORS = errors;
    }


    /**
     * A null list and an empty list both count as no errors.
     */
    public boolean isErrors() {
        return (getERRORS() != null) && (getERRORS().size() > 0);
    }

    /**
     * For each entry, takes the first non-null of COREEXCEPTION, COREERROR, PASS1, DEVICE_OCSN,
     * FIRSTNAME and LASTNAME. The loop never stops early, so a later entry overwrites an earlier
     * one: for entries {COREERROR a} then {PASS1 b} the result is b. An entry with none of these
     * keeps the previous value, and null comes back when nothing matches.
     */
    public String getError() {
        String strError = null;
        if (isErrors()) {
            for (ErrorsResponse error : getERRORS()) {
                if (error.getCOREEXCEPTION() != null) {
                    strError = error.getCOREEXCEPTION();
                    continue;
                }
                if (error.getCOREERROR() != null) {
                    strError = error.getCOREERROR();
                    continue;
                }

                if (error.getPASS1() != null) {
                    strError = error.getPASS1();
                    continue;
                }

                if (error.getDEVICE_OCSN() != null) {
                    strError = error.getDEVICE_OCSN();
                    continue;
                }

                if (error.getFIRSTNAME() != null) {
                    strError = error.getFIRSTNAME();
                    continue;
                }

                if (error.getLASTNAME() != null) {
                    strError = error.getLASTNAME();
                }
            }
        }
        return strError;
    }


}
