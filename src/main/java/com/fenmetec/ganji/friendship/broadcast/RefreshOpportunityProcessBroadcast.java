/*
 * Declares an empty class with no fields or methods.
 */
package com.fenmetec.ganji.friendship.broadcast;

public class RefreshOpportunityProcessBroadcast {
}
