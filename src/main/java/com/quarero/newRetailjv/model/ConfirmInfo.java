package com.quarero.newRetailjv.model;

/**
 * Confirmation data held by BaseFragment; nothing reads a member of it yet.
 */
public class ConfirmInfo {
}
