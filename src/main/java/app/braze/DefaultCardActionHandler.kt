/*
 * Uses CardActionHandler's defaults unchanged: handleAction returns false and impressions are
 * ignored.
 */
package app.braze

class DefaultCardActionHandler : CardActionHandler
