/*
 * Adds the download type, which is compared against "theme", and the last broadcast state, which
 * starts at -1.
 */
package com.android.store.download;

final class DownloadState extends DownloadTask {
	String type;
	int state = -1;
}
