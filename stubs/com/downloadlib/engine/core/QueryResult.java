package com.downloadlib.engine.core;

/**
 * Stand-in for the download engine's answer to a query: success when the download runs.
 */
public final class QueryResult {
    public final boolean success;

    QueryResult(boolean success) {
        this.success = success;
    }
}
