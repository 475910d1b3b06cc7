// Stand-in for RxDownload3's Succeed (zlc.season.rxdownload3, not served by any registry here):
// the download is complete and its file is in place.
package zlc.season.rxdownload3.core;

public class Succeed extends Status {

    public Succeed(long downloadSize, long totalSize) {
        super(downloadSize, totalSize);
    }
}
