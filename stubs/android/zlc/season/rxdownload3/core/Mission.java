// Stand-in for RxDownload3's Mission (zlc.season.rxdownload3, not served by any registry here):
// one download, named by its URL.
package zlc.season.rxdownload3.core;

public class Mission {
    private final String url;

    public Mission(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
