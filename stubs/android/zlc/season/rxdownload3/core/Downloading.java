// Stand-in for RxDownload3's Downloading (zlc.season.rxdownload3, not served by any registry
// here): progress of a download still running.
package zlc.season.rxdownload3.core;

public class Downloading extends Status {

    public Downloading(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
