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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    public void setPriority(int priority) {
        this.priority = priority;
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

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTimeout() {
        return this.timeout;
    }
}
