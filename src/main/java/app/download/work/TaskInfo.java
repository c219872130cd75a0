/*
 * Plain holder for a task's creation time, code, priority and label, with public fields and
 * getters that return them unchanged; nothing here validates or copies values.
 */
package app.download.work;

public class TaskInfo {
    public long createdAt;
    public int code;
    public int priority;
    public String label;

    public TaskInfo(long createdAt, int code, int priority, String label) {
        this.createdAt = createdAt;
        this.code = code;
        this.priority = priority;
        this.label = label;
    }

    /**
     * The label is left null here, and the int overload below does the same.
     */
    public TaskInfo(long createdAt, int code, int priority, long createdAt2) {
        this.createdAt = createdAt;
        this.code = code;
        this.priority = priority;
    }

    public TaskInfo(long createdAt, int code, int priority, int createdAt2) {
        this.createdAt = createdAt;
        this.code = code;
        this.priority = priority;
    }

    /**
     * The priority is not assigned here and keeps its default of 0.
     */
    public TaskInfo(long createdAt, int code, String label) {
        this.createdAt = createdAt;
        this.code = code;
        this.label = label;
    }

    public int getPriority() {
        return priority;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
    
    public long getCreatedAt() {
        return createdAt; 
    }
}
