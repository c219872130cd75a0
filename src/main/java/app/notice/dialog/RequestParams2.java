package app.notice.dialog;

public class RequestParams2 {
    public String url;
    public String path;
    public int timeout;
    public int limit;
    public int offset;
    public int priority;
    public String title;

    public RequestParams2 () {

    }

    public int getOffset() {
        return this.offset;
    }

    public void setLimit(int limit3) {
        this.limit = limit3;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setPriority(int priority2) {
        this.priority = priority2;
    }

    public int getPriority() {
        return this.priority;
    }

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTimeout(int timeout2) {
        this.timeout = timeout2;
    }

    public void setPath(String path2) {
        this.path = path2;
    }

    public void setTitle(String title2) {
        this.title = title2;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url2) {
        this.url = url2;
    }

    public void setOffset(int offset2) {
        this.offset = offset2;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
