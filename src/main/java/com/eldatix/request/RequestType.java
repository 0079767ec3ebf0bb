package com.eldatix.request;

/**
 * Chooses the timeout profile in RetryPolicyFactory.
 */
public enum RequestType {

    /**
     * normal string
     */
    NORMAL,

    /**
     * image request
     */
    IMAGE,

    /**
     * upload file request
     */
    MULTIPART,

    /**
     * download large file
     */
    DOWNLOAD
}
