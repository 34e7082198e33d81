package com.brironia.weather;

/**
 * Placeholder row shown in the city result list when nothing matches.
 */
final class EmptyState {
	public String title;
	public String message;

	EmptyState() {
	}
}
