package com.vivo.unionsdk.manifest;

/**
 * A meta-data entry the manifest must carry, with the value it must have (none: any value).
 */
public class MetaDataInfo extends ComponentBase {

    private final String value;

    /**
     * The name is kept by ComponentBase; the value is stored unchanged, null included.
     */
    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
