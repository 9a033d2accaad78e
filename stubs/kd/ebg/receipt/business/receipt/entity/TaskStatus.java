package kd.ebg.receipt.business.receipt.entity;

/**
 * Stand-in for the host framework's task states that this plug-in handles.
 */
public enum TaskStatus {
    PROCESSING(2),
    DOWNLOADING(3);

    private final int id;

    TaskStatus(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
