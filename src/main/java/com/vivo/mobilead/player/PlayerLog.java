package com.vivo.mobilead.player;

/**
 * The player's log tag (its simple name).
 */
public class PlayerLog {
}
