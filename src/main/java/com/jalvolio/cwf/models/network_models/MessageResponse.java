/*
 * Gson reads the data array into Message objects. An absent array leaves getData returning null
 * rather than an empty list.
 */
package com.jalvolio.cwf.models.network_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's unread messages.
 */
public class MessageResponse {
    @SerializedName("data")
    @Expose
    private List<Message> mData;

    public List<Message> getData() {
        return mData;
    }

    /**
     * getId returns the messageId as a Long, the same type the AcknowledgeBody constructor takes,
     * so it can be passed straight through to mark the message read.
     */
    public static class Message {
        @SerializedName("messageId")
        @Expose
        private Long mMessageId;
        @SerializedName("messageTitle")
        @Expose
        private String mMessageTitle;
        @SerializedName("messageContents")
        @Expose
        private String mMessageContents;

        public Long getId() {
            return mMessageId;
        }

        public String getMessageTitle() {
            return mMessageTitle;
        }

        public String getMessageContents() {
            return mMessageContents;
        }
    }
}
