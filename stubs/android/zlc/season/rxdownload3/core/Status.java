// Stand-in for RxDownload3's Status (zlc.season.rxdownload3, not served by any registry here):
// the bytes downloaded so far and the total (-1 when the server does not say).
package zlc.season.rxdownload3.core;

public class Status {
    private final long downloadSize;
    private final long totalSize;

    public Status(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
