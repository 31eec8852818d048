package com.fennoria.cashrewards.Common;

/**
 * Database node names used as child keys. Renaming one makes every reader and writer use a
 * different node.
 */
public class Common {

    public static final String USERS_REF = "Usuarios";

    public static final String NODO_SOLICITUDES = "Solicitudes";

    public static final String NODO_MONTOS = "Montos";
}
