/*
 * Declares an empty marker interface with no members to implement.
 */
package app.crypto.api

interface EncryptionMarker {
}
