/*
 * The game's expansion-file download service. The downloader base class does the work; this class
 * only gives the app's licence key and salt.
 */
package org.jaldera.bdklw.yuesheng.obb;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloadService extends DownloaderService {
    public static final String BASE64_PUBLIC_KEY = "YOUR_LICENSE_KEY";
    public static final byte[] SALT = new byte[]{1, 42, -12, -1, 54, 98, -100, -12, 43, 2, -8, -4, 9, 5, -106, -107, -33, 45, -1, 84};

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }
}
