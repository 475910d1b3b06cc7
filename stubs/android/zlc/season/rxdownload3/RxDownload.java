// Stand-in for RxDownload3 (zlc.season.rxdownload3, not served by any registry here): downloads a
// mission's URL with OkHttp into the public Download directory, named by the URL's last path
// segment, emitting Downloading progress and then Succeed; hands out, deletes and installs the file.
package zlc.season.rxdownload3;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.extension.ApkInstallExtension;

public enum RxDownload {
    INSTANCE;

    private final OkHttpClient client = new OkHttpClient();
    private Context context;

    /**
     * Gives the context the install screen is started from (the Application calls it).
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the download on subscription (the callers always pass autoStart true); a file already
     * downloaded is reported as Succeed at once.
     */
    public Observable<Status> create(final Mission mission, boolean autoStart) {
        return Observable.create(new ObservableOnSubscribe<Status>() {
            @Override
            public void subscribe(ObservableEmitter<Status> emitter) throws IOException {
                File file = fileOf(mission);
                if (!file.exists()) {
                    download(mission, file, emitter);
                }
                emitter.onNext(new Succeed(file.length(), file.length()));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Writes to FILE.tmp, emitting progress at each whole percent, and renames it when complete.
     */
    private void download(Mission mission, File file, ObservableEmitter<Status> emitter) throws IOException {
        File dir = file.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (Response response = client.newCall(new Request.Builder().url(mission.getUrl()).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + mission.getUrl());
            }
            long total = body.contentLength(), done = 0, percent = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0 && done < total && done * 100 / total != percent) {
                        percent = done * 100 / total;
                        emitter.onNext(new Downloading(done, total));
                    }
                }
            }
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
    }

    /**
     * The downloaded file; completes empty when there is none.
     */
    public Maybe<File> file(final Mission mission) {
        return Maybe.fromCallable(new Callable<File>() {
            @Override
            public File call() {
                File file = fileOf(mission);
                return file.exists() ? file : null;
            }
        });
    }

    /**
     * Runs an extension on the downloaded file; ApkInstallExtension is the only one and opens the
     * system install screen. Emits the file.
     */
    public Maybe<Object> extension(final Mission mission, Class<?> type) {
        return Maybe.fromCallable(new Callable<Object>() {
            @Override
            public Object call() {
                if (context == null) {
                    throw new IllegalStateException("RxDownload.INSTANCE.init(Context) was not called");
                }
                File file = fileOf(mission);
                ApkInstallExtension.install(context, file);
                return file;
            }
        });
    }

    /**
     * Deletes the downloaded file at once when deleteFile is true (no other state is kept).
     */
    public void delete(Mission mission, boolean deleteFile) {
        if (deleteFile) {
            fileOf(mission).delete();
        }
    }

    private File fileOf(Mission mission) {
        String name = Uri.parse(mission.getUrl()).getLastPathSegment();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        return new File(dir, name == null || name.isEmpty() ? "download" : name);
    }
}
