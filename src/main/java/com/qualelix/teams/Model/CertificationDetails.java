/*
 * Holds four certificate details as strings. As in AcademicDetails, each getter turns a null field
 * into an empty string, so its result never needs a null check.
 */
package com.qualelix.teams.Model;

public class CertificationDetails {

    /**
     * The setters accept null; only the getters substitute the empty string when a field is read.
     */
    private String CertificateName,Institute,Duration,Remark;

    public String getCertificateName() {
        return CertificateName==null?"":CertificateName;
    }

    public void setCertificateName(String certificateName) {
        CertificateName = certificateName;
    }

    public String getInstitute() {
        return Institute==null?"":Institute;
    }

    public void setInstitute(String institute) {
        Institute = institute;
    }

    public String getDuration() {
        return Duration==null?"":Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getRemark() {
        return Remark==null?"":Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
