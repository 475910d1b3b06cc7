// Stand-in for RxDownload3's ApkInstallExtension (zlc.season.rxdownload3, not served by any
// registry here): opens the system install screen for a downloaded APK.
package zlc.season.rxdownload3.extension;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class ApkInstallExtension {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /**
     * From Android 7 the file goes through the app's FileProvider, authority "PACKAGE.fileprovider".
     */
    public static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, APK_TYPE);
        context.startActivity(intent);
    }
}
