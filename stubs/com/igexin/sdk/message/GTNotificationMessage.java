package com.igexin.sdk.message;

/**
 * Stand-in for the Getui push SDK's GTNotificationMessage (a notification shown by the SDK): the
 * app only receives it and reads nothing from it, so it has no members.
 */
public class GTNotificationMessage {
}
