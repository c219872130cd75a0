/*
 * Sends key 30020 with the role's fields copied as arguments from VivoRoleInfo.toMapParams. A null
 * role sends no arguments.
 */
package com.vivo.unionsdk.cmd;

/**
 * Reports the player's role.
 */
public class RoleInfoReportCommand extends BaseCommand {

    public static final int KEY = 30020;

    public RoleInfoReportCommand() {
        super(KEY);
    }

    public void setCommandParams(com.vivo.unionsdk.open.VivoRoleInfo roleInfo) {
        if (roleInfo != null) {
            addParams(roleInfo.toMapParams());
        }
    }
}
