/*
 * Reports cutout support only by asking the package manager whether one system feature, named by a
 * decrypted string, exists.
 */
package app.display.insets

import android.content.Context
import app.crypto.util.StringDecryptor

class FeatureSafeAreaStrategy : InsetsProvider() {
    override fun isCutoutSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(
            StringDecryptor.decryptToString(byteArrayOf(), 237)
        )
}
