package com.vivo.unionsdk.open;

/**
 * The game's own init callback, handed on to the client with the config; nothing in this SDK
 * calls it back.
 */
public interface InitCallback {
}
