package com.vivo.ad.provider;

import androidx.core.content.FileProvider;

/**
 * The ad SDK's own FileProvider, handing the downloaded APK to the installer.
 */
public class AdFileProvider extends FileProvider {
}
