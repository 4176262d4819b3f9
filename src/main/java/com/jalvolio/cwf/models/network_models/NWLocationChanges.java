/*
 * Carries the three lists of location ids in a delta sandbox answer, one list for each kind of
 * change.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Location ids inserted, deleted and updated since the request's timestamps.
 */
public class NWLocationChanges {
    /**
     * Each list is null, not empty, when its key is missing, so callers should check before
     * iterating.
     */
    @SerializedName("inserted")
    @Expose
    private List<String> mInsertedList;
    @SerializedName("deleted")
    @Expose
    private List<String> mDeletedList;
    @SerializedName("updated")
    @Expose
    private List<String> mUpdatedList;

    public List<String> getInsertedList() {
        return mInsertedList;
    }

    public List<String> getDeletedList() {
        return mDeletedList;
    }

    public List<String> getUpdatedList() {
        return mUpdatedList;
    }
}
