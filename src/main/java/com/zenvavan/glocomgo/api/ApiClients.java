/*
 * Keeps one lazily built upload service and one feedback service in static fields. Each is created
 * through ApiFactory on first request and then reused by every later caller.
 */
package com.zenvavan.glocomgo.api;

import dorbetor.FeedbackApi;

public class ApiClients {

    private static ApiService uploadService;
    private static FeedbackApi feedbackService;

    public static FeedbackApi getFeedbackService() {
        if (feedbackService == null) {
            feedbackService = ApiFactory.createFeedbackService("https://feedback.example");
        }
        return feedbackService;
    }

    public static ApiService getUploadService() {
        if (uploadService == null) {
            uploadService = ApiFactory.createUploadService("https://up.example/");
        }
        return uploadService;
    }

}
