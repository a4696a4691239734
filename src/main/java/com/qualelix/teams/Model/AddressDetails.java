/*
 * Holds permanent and current address parts as strings, plus a relocation flag, each with a getter
 * and setter. Unlike AcademicDetails, the getters return the raw field, so an unset value comes
 * back as null.
 */
package com.qualelix.teams.Model;

public class AddressDetails {

    /**
     * Eight fields in permanent/current pairs for address, pin code, state and city. All start
     * null, and the getters pass null through unchanged, so callers must check before using a
     * value.
     */
    private String PermanentAddress,CurrentAddress,PermanentPinCode,CurrentPinCode,PermanentState,CurrentState,PermanentCity,CurrentCity;

    /**
     * Defaults to false until set, so an address that was never filled in reads as not willing to
     * relocate.
     */
    private boolean isWillingToRelocate;

    public String getPermanentAddress() {
        return PermanentAddress;
    }

    public void setPermanentAddress(String permanentAddress) {
        PermanentAddress = permanentAddress;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public boolean isWillingToRelocate() {
        return isWillingToRelocate;
    }

    public void setWillingToRelocate(boolean willingToRelocate) {
        isWillingToRelocate = willingToRelocate;
    }

    public String getPermanentPinCode() {
        return PermanentPinCode;
    }

    public void setPermanentPinCode(String permanentPinCode) {
        PermanentPinCode = permanentPinCode;
    }

    public String getCurrentState() {
        return CurrentState;
    }

    public void setCurrentState(String currentState) {
        CurrentState = currentState;
    }

    public String getCurrentCity() {
        return CurrentCity;
    }

    public void setCurrentCity(String currentCity) {
        CurrentCity = currentCity;
    }

    public String getCurrentPinCode() {
        return CurrentPinCode;
    }

    public void setCurrentPinCode(String currentPinCode) {
        CurrentPinCode = currentPinCode;
    }

    public String getPermanentState() {
        return PermanentState;
    }

    public void setPermanentState(String permanentState) {
        PermanentState = permanentState;
    }

    public String getPermanentCity() {
        return PermanentCity;
    }

    public void setPermanentCity(String permanentCity) {
        PermanentCity = permanentCity;
    }
}
