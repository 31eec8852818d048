package com.fennoria.cashrewards.Models;

/**
 * A winner of the Winners node, filled by the database by name.
 */
public class UsersModel {

    public String correo, monto, image;

    public UsersModel() {
    }

    public String getCorreo() {
        return correo;
    }

    public String getMonto() {
        return monto;
    }

    public String getImage() {
        return image;
    }
}
