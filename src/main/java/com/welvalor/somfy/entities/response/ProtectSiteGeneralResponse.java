/*
 * Empty response type with no fields, so any JSON mapped onto it yields a bare instance.
 */
package com.welvalor.somfy.entities.response;

public class ProtectSiteGeneralResponse {


    public ProtectSiteGeneralResponse() {
    }


}
