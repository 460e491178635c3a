/*
 * Plain holder for one server entry: country, flag image URL, config text, name and password
 * strings. The short getters and setters read and write them, and the five-argument constructor
 * fills them all at once.
 */
package com.pelvatec.hellovpn.data;

public class ServerInfo{

    private String Country, flagUrl, ovpnConfig, ovpnName, ovpnPassword;

    /**
     * Leaves every field null until the setters run.
     */
    public ServerInfo(){ }

    public ServerInfo(String country, String flagUrl, String ovpnConfig, String ovpnName, String ovpnPassword) {
        this.Country = country;
        this.flagUrl = flagUrl;
        this.ovpnConfig = ovpnConfig;
        this.ovpnName = ovpnName;
        this.ovpnPassword = ovpnPassword;
    }

    public String getSC() {
        return Country;
    }

    public void setSC(String country) {
        Country = country;
    }

    public String getSF() {
        return flagUrl;
    }

    public void setSF(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public String getSO() {
        return ovpnConfig;
    }

    public void setSO(String ovpnConfig) {
        this.ovpnConfig = ovpnConfig;
    }

    public String getSON() {
        return ovpnName;
    }

    public void setSON(String ovpnName) {
        this.ovpnName = ovpnName;
    }

    public String getSOP() {
        return ovpnPassword;
    }

    public void setSOP(String ovpnPassword) {
        this.ovpnPassword = ovpnPassword;
    }
}
