package com.fennoria.cashrewards.Models;

/**
 * A payout request of Solicitudes/<uid>, as ImportantFragment writes it, filled by the database by name.
 */
public class SolicitudesModel {

    public String fullname, paypalemail, number, ffid, option, status, id;

    public SolicitudesModel() {
    }

    public String getPaypalemail() {
        return paypalemail;
    }

    public String getStatus() {
        return status;
    }

    public String getFfid() {
        return ffid;
    }

    public String getOption() {
        return option;
    }
}
