package com.downloadlib.engine.core;

import java.util.ArrayList;

/**
 * Stand-in for the download engine's batch of reports, sent to the handler as Message.obj.
 */
public final class MessageBatch extends ArrayList<DownloadMessage> {
}
