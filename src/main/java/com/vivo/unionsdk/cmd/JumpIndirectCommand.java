package com.vivo.unionsdk.cmd;

/**
 * Opens one of the service's pages by type.
 */
public class JumpIndirectCommand extends BaseCommand {

    public static final int KEY = 30024;

    public JumpIndirectCommand() {
        super(KEY);
    }

    public void setParams(com.vivo.unionsdk.open.VivoConstants.JumpType jumpType) {
        // Sent as the enum constant's name; a null type still adds the key with a null value.
        addParam("jumpType", jumpType == null ? null : jumpType.name());
    }
}
