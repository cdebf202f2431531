package sr.com.housekeeping.utils;

/**
 * 查看大图的一张图片 (网址或本地路径)
 */
public class UserViewInfo {

    private final String url;

    public UserViewInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
