package com.vivo.unionsdk.module.model.update.entity;

import com.vivo.unionsdk.network.DataResult;

/**
 * The plugin update the server offers: whether to take it, where to download it, its version,
 * name, SHA digest and signature.
 */
public class ApkTaskInfo extends DataResult {
    /**
     * These start at false, 0 and null until a parser sets them.
     */
    public boolean enabled;
    public String downloadUrl;
    public int versionCode;
    public String checksum;
    public String signature;
    public String name;
}
