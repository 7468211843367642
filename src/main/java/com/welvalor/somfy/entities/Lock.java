package com.welvalor.somfy.entities;

/**
 * A lock as the lock lists see it. SiteDoor is the stored and parsed lock, LockDataView the copy
 * passed between screens.
 */
public interface Lock {
    String getLockId();
    String getName();
    String getSerial();

    /**
     * A "#RRGGBB" string that Color.parseColor accepts.
     */
    String getColor();

    boolean isAdmin();
    boolean isAvailableCurrentUser();

    /**
     * Sets whether the user being edited has access to this lock. LockDataView also marks itself
     * dirty so the change is sent on save.
     */
    void updateAvailableCurrentUser(boolean availableCurrentUser);

    /**
     * True when the access flag was changed on this screen and still has to be saved.
     */
    boolean isDirtyAssign();
}
